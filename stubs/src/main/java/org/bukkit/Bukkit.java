// Stand-in for the Minecraft server's API: the one running server.
package org.bukkit;

public class Bukkit
{
	private static Server s_Server = null;

	public static Server getServer()
	{
		return s_Server;
	}
	public static void setServer(Server server)
	{
		s_Server = server;
	}
}
