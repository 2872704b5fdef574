// Stand-in for the Minecraft server's API: the slots of an inventory.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory
{
	private final ItemStack[] m_Slots;

	public Inventory(int size)
	{
		m_Slots = new ItemStack[size];
	}
	public void clear()
	{
		Arrays.fill(m_Slots, null);
	}
	public void setContents(ItemStack[] items)
	{
		clear();
		for (int i = 0; i < items.length && i < m_Slots.length; i++)
			m_Slots[i] = items[i];
	}
	public ItemStack[] getContents()
	{
		return m_Slots.clone();
	}
}
