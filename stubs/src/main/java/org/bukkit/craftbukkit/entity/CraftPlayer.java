// Stand-in for the Minecraft server's API: the server's player, with its inner server entity.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player
{
	private final EntityPlayer m_Handle = new EntityPlayer(this);

	public CraftPlayer(String name)
	{
		super(name);
	}
	public EntityPlayer getHandle()
	{
		return m_Handle;
	}
}
