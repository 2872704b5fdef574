// Stand-in for the Minecraft server's API: a player's inventory, of which the hand is asked for.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory
{
	private final Player m_Player;

	public PlayerInventory(Player player)
	{
		m_Player = player;
	}
	public void setItemInHand(ItemStack item)
	{
		m_Player.setItemInHand(item);
	}
}
