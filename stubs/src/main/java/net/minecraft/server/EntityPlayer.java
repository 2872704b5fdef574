// Stand-in for the Minecraft server's API: the inner player entity.
package net.minecraft.server;

import org.bukkit.entity.Player;

public class EntityPlayer
{
	private final Player m_Player;

	public EntityPlayer(Player player)
	{
		m_Player = player;
	}
	// Only getting off (a null mount) is asked of the stand-in: the player leaves its mount.
	public void setPassengerOf(EntityWolf mount)
	{
		if (mount == null && m_Player.getVehicle() != null)
			m_Player.getVehicle().setPassenger(null);
	}
}
