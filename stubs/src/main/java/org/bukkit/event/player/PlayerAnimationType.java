// Stand-in for the Minecraft server's API: the animations a player makes.
package org.bukkit.event.player;

public enum PlayerAnimationType
{
	ARM_SWING
}
