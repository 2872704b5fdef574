// Stand-in for the Minecraft server's API: a command a player types, before the server runs it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerChatEvent
{
	public PlayerCommandPreprocessEvent(Player player, String message)
	{
		super(Type.PLAYER_COMMAND_PREPROCESS, player, message);
	}
}
