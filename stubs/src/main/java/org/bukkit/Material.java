// Stand-in for the Minecraft server's API: the block types the plug-in names.
package org.bukkit;

public enum Material
{
	AIR(0), STONE(1), CHEST(54);

	private final int m_Id;

	Material(int id)
	{
		m_Id = id;
	}
	public int getId()
	{
		return m_Id;
	}
	// Null for an id that has no name here.
	public static Material getMaterial(int id)
	{
		for (Material m : values())
			if (m.m_Id == id)
				return m;
		return null;
	}
}
