// Stand-in for the Minecraft server's API: a player right-clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent extends PlayerEvent
{
	private final Entity m_Clicked;

	public PlayerInteractEntityEvent(Player player, Entity clicked)
	{
		super(Type.PLAYER_INTERACT_ENTITY, player);
		m_Clicked = clicked;
	}
	public Entity getRightClicked()
	{
		return m_Clicked;
	}
}
