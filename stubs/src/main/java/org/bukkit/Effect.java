// Stand-in for the Minecraft server's API: the effects a world can play.
package org.bukkit;

public enum Effect
{
	CLICK1
}
