// Stand-in for the Minecraft server's API: the server's wolf, with its inner server entity.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.EntityWolf;

import org.bukkit.entity.Wolf;

public class CraftWolf extends Wolf
{
	private final EntityWolf m_Handle = new EntityWolf();

	public EntityWolf getHandle()
	{
		return m_Handle;
	}
}
