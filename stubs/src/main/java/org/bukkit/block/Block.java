// Stand-in for the Minecraft server's API: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
	private final World m_World;
	private final int m_X, m_Y, m_Z;

	public Block(World world, int x, int y, int z)
	{
		m_World = world;
		m_X = x;
		m_Y = y;
		m_Z = z;
	}
	public int getTypeId()
	{
		return m_World.getBlockTypeIdAt(m_X, m_Y, m_Z);
	}
	public void setTypeId(int id)
	{
		m_World.setBlockTypeIdAt(m_X, m_Y, m_Z, id);
	}
	/**
	 * Ids other than air, stone or chest give null here, unlike Bukkit, which names every block
	 * type.
	 */
	public Material getType()
	{
		return Material.getMaterial(getTypeId());
	}
	public void setType(Material type)
	{
		setTypeId(type.getId());
	}
	public Location getLocation()
	{
		return new Location(m_World, m_X, m_Y, m_Z);
	}
	public BlockState getState()
	{
		if (getType() == Material.CHEST)
			return new Chest(m_World.getChestInventory(m_X, m_Y, m_Z));
		return new BlockState();
	}
}
