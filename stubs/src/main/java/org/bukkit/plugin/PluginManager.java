// Stand-in for the Minecraft server's API: the loaded plug-ins and the listeners they registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final Map<String, JavaPlugin> m_Plugins = new HashMap<String, JavaPlugin>();
	private final List<Object[]> m_Listeners = new ArrayList<Object[]>();

	public JavaPlugin getPlugin(String name)
	{
		return m_Plugins.get(name);
	}
	public void addPlugin(String name, JavaPlugin plugin)
	{
		m_Plugins.put(name, plugin);
	}
	// Kept in order of priority, lowest first.
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin)
	{
		// The plugin argument is ignored here, while Bukkit keeps each registered listener with
		// its plugin.
		m_Listeners.add(new Object[] { type, listener, priority });
		m_Listeners.sort(Comparator.comparing(l -> (Event.Priority) l[2]));
	}
	// ENTITY_DAMAGE goes to onEntityDamage, PLAYER_COMMAND_PREPROCESS to onPlayerCommandPreprocess.
	public void callEvent(Event event)
	{
		String name = "on";
		for (String word : event.getType().name().split("_"))
			name += word.charAt(0) + word.substring(1).toLowerCase();
		for (Object[] l : new ArrayList<Object[]>(m_Listeners))
		{
			if (l[0] != event.getType())
				continue;
			// Handlers are found by method name through reflection, while Bukkit calls each
			// listener through an executor chosen by event type.
			for (Method m : l[1].getClass().getMethods())
			{
				if (!m.getName().equals(name) || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event))
					continue;
				try
				{
					m.invoke(l[1], event);
				}
				catch (InvocationTargetException | IllegalAccessException ex)
				{
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getType(), ex.getCause());
				}
			}
		}
	}
}
