// Stand-in for the Minecraft server's API: a player, with the messages sent to it and what it holds.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity
{
	private final String m_Name;
	private boolean m_Online = true;
	private ItemStack m_ItemInHand = new ItemStack(0, 0);
	private final PlayerInventory m_Inventory = new PlayerInventory(this);
	private final List<String> m_Messages = new ArrayList<String>();

	public Player(String name)
	{
		m_Name = name;
	}
	public String getName()
	{
		return m_Name;
	}
	public String getDisplayName()
	{
		// The display name here is always the player's name, while Bukkit's setDisplayName lets it
		// differ.
		return m_Name;
	}
	public boolean isOnline()
	{
		return m_Online;
	}
	public void setOnline(boolean online)
	{
		m_Online = online;
	}
	public void sendMessage(String message)
	{
		// Messages are kept in a list and printed to standard output instead of being sent to a
		// client.
		m_Messages.add(message);
		System.out.println("[" + m_Name + "] " + message);
	}
	public List<String> getMessages()
	{
		return m_Messages;
	}
	public ItemStack getItemInHand()
	{
		return m_ItemInHand;
	}
	public void setItemInHand(ItemStack item)
	{
		m_ItemInHand = item == null ? new ItemStack(0, 0) : item;
	}
	public PlayerInventory getInventory()
	{
		return m_Inventory;
	}
	public Location getEyeLocation()
	{
		return getLocation().add(0, 1.62, 0);
	}
	// The first block along the view from the eye whose id is not in the transparent set.
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance)
	{
		Location eye = getEyeLocation();
		double yaw = Math.toRadians(eye.getYaw());
		double pitch = Math.toRadians(eye.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.05)
		{
			block = getWorld().getBlockAt(eye.clone().add(dx * d, dy * d, dz * d));
			if (!transparent.contains((byte) block.getTypeId()))
				return block;
		}
		return block;
	}
}
