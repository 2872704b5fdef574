// Stand-in for the Minecraft server's API: a plug-in that the server enables and disables.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public class JavaPlugin
{
	private Server m_Server = null;

	public Server getServer()
	{
		return m_Server;
	}
	public void setServer(Server server)
	{
		m_Server = server;
	}
	public void onEnable()
	{
	}
	public void onDisable()
	{
	}
}
