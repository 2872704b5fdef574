// Stand-in for the Minecraft server's API: a chest block and its inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState
{
	private final Inventory m_Inventory;

	public Chest(Inventory inventory)
	{
		m_Inventory = inventory;
	}
	public Inventory getInventory()
	{
		return m_Inventory;
	}
}
