// Stand-in for the Minecraft server's API: an event of one player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEvent extends Event
{
	private final Player m_Player;

	public PlayerEvent(Type type, Player player)
	{
		super(type);
		m_Player = player;
	}
	public Player getPlayer()
	{
		return m_Player;
	}
}
