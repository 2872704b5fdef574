// Stand-in for the Minecraft server's API: a player's animation, such as an arm swing.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerAnimationEvent extends PlayerEvent
{
	public PlayerAnimationEvent(Player player)
	{
		super(Type.PLAYER_ANIMATION, player);
	}
	public PlayerAnimationType getAnimationType()
	{
		return PlayerAnimationType.ARM_SWING;
	}
}
