// Stand-in for the Minecraft server's API: a world is loaded.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WorldLoadEvent extends Event
{
	private final World m_World;

	public WorldLoadEvent(World world)
	{
		super(Type.WORLD_LOAD);
		m_World = world;
	}
	public World getWorld()
	{
		return m_World;
	}
}
