// Stand-in for the Minecraft server's API: an item lying on the ground.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity
{
	private ItemStack m_Stack;

	public Item(ItemStack stack)
	{
		m_Stack = stack;
	}
	public ItemStack getItemStack()
	{
		return m_Stack;
	}
}
