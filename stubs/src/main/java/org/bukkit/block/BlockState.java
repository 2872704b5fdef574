// Stand-in for the Minecraft server's API: what a block holds beyond its type.
package org.bukkit.block;

public class BlockState
{
}
