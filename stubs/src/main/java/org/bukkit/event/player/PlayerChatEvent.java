// Stand-in for the Minecraft server's API: a line a player says in chat.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent
{
	private final String m_Message;

	public PlayerChatEvent(Player player, String message)
	{
		this(Type.PLAYER_CHAT, player, message);
	}
	protected PlayerChatEvent(Type type, Player player, String message)
	{
		super(type, player);
		m_Message = message;
	}
	public String getMessage()
	{
		return m_Message;
	}
}
