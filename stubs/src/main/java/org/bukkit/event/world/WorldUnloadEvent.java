// Stand-in for the Minecraft server's API: a world is unloaded.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WorldUnloadEvent extends Event
{
	private final World m_World;

	public WorldUnloadEvent(World world)
	{
		super(Type.WORLD_UNLOAD);
		m_World = world;
	}
	public World getWorld()
	{
		return m_World;
	}
}
