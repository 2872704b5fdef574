// Stand-in for the Minecraft server's API: a player logs in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent
{
	public PlayerLoginEvent(Player player)
	{
		super(Type.PLAYER_LOGIN, player);
	}
}
