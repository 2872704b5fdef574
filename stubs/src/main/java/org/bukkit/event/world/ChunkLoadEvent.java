// Stand-in for the Minecraft server's API: a chunk of a world is loaded.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public class ChunkLoadEvent extends Event
{
	private final World m_World;

	public ChunkLoadEvent(World world)
	{
		super(Type.CHUNK_LOAD);
		m_World = world;
	}
	public World getWorld()
	{
		return m_World;
	}
}
