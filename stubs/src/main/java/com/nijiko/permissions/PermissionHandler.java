// Stand-in for the Permissions plug-in: answers which nodes a player has, from its file.
package com.nijiko.permissions;

import java.io.File;
import java.util.LinkedList;

import org.bukkit.entity.Player;
import org.bukkit.util.config.Configuration;

public class PermissionHandler
{
	private final Configuration m_Nodes;

	// The file holds a list of nodes under each player's name, for example "alice: [ animalcompanion.ride ]".
	public PermissionHandler(File file)
	{
		m_Nodes = new Configuration(file);
		m_Nodes.load();
	}
	public boolean has(Player player, String node)
	{
		return m_Nodes.getStringList(player.getName(), new LinkedList<String>()).contains(node);
	}
}
