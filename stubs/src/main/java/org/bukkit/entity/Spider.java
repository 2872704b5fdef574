// Stand-in for the Minecraft server's API: a creature of this kind.
package org.bukkit.entity;

public class Spider extends LivingEntity
{
}
