// Stand-in for the AdvancedMobs plug-in: records which wolves, by UUID, are of which type.
package com.elbenix.tennessee.AdvancedMobs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Wolf;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedMobs extends JavaPlugin
{
	private final Map<UUID, String> m_Types = new HashMap<UUID, String>();

	public boolean makeHellHound(UUID id, Wolf wolf)
	{
		m_Types.put(id, "HellHound");
		return true;
	}
	public boolean makeWinterWolf(UUID id, Wolf wolf)
	{
		m_Types.put(id, "WinterWolf");
		return true;
	}
	public boolean makeWarpDog(UUID id, Wolf wolf)
	{
		m_Types.put(id, "WarpDog");
		return true;
	}
	public boolean isHellHound(Wolf wolf)
	{
		return "HellHound".equals(m_Types.get(wolf.getUniqueId()));
	}
	public boolean isWinterWolf(Wolf wolf)
	{
		return "WinterWolf".equals(m_Types.get(wolf.getUniqueId()));
	}
	public boolean isWarpDog(Wolf wolf)
	{
		return "WarpDog".equals(m_Types.get(wolf.getUniqueId()));
	}
}
