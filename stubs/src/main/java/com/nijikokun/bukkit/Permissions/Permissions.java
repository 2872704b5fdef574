// Stand-in for the Permissions plug-in: reads plugins/Permissions/permissions.yml when enabled.
package com.nijikokun.bukkit.Permissions;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;

public class Permissions extends JavaPlugin
{
	private PermissionHandler m_Handler = null;

	public void onEnable()
	{
		m_Handler = new PermissionHandler(new File("plugins" + File.separator + "Permissions" + File.separator + "permissions.yml"));
	}
	public PermissionHandler getHandler()
	{
		return m_Handler;
	}
}
