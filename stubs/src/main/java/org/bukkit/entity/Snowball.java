// Stand-in for the Minecraft server's API: a thrown snowball.
package org.bukkit.entity;

public class Snowball extends Projectile
{
}
