// Stand-in for the Minecraft server's API: the server: its worlds, players, scheduler and plug-ins, and what it does for the players' actions.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.EntityWolf;
import net.minecraft.server.PathPoint;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.entity.CraftWolf;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final Map<String, World> m_Worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> m_Players = new LinkedHashMap<String, Player>();
	private final BukkitScheduler m_Scheduler = new BukkitScheduler();
	private final PluginManager m_PluginManager = new PluginManager();
	private final List<JavaPlugin> m_Enabled = new ArrayList<JavaPlugin>();

	// The server keeps its plug-ins in the plugins folder of its working directory.
	public Server()
	{
		new File("plugins").mkdir();
		Bukkit.setServer(this);
	}
	public Player getPlayer(String name)
	{
		return name == null ? null : m_Players.get(name.toLowerCase());
	}
	public List<World> getWorlds()
	{
		return new ArrayList<World>(m_Worlds.values());
	}
	public World getWorld(String name)
	{
		return m_Worlds.get(name);
	}
	public BukkitScheduler getScheduler()
	{
		return m_Scheduler;
	}
	public PluginManager getPluginManager()
	{
		return m_PluginManager;
	}
	public World createWorld(String name)
	{
		World world = new World(name);
		m_Worlds.put(name, world);
		m_PluginManager.callEvent(new WorldLoadEvent(world));
		return world;
	}
	// Loads a plug-in from its jar or class folder by the plugin.yml in it, and enables it.
	public JavaPlugin loadPlugin(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null)
			throw new IllegalArgumentException(file + " holds no plugin.yml");
		Map<?, ?> yml;
		try (InputStream in = description.openStream())
		{
			yml = (Map<?, ?>) new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main").toString()).getDeclaredConstructor().newInstance();
		enablePlugin(yml.get("name").toString(), plugin);
		return plugin;
	}
	public void enablePlugin(String name, JavaPlugin plugin)
	{
		plugin.setServer(this);
		m_PluginManager.addPlugin(name, plugin);
		m_Enabled.add(plugin);
		plugin.onEnable();
	}
	// Disables the plug-ins, last loaded first, and drops every task.
	public void stop()
	{
		for (int i = m_Enabled.size() - 1; i >= 0; i--)
			m_Enabled.get(i).onDisable();
		m_Enabled.clear();
		m_Scheduler.cancelAllTasks();
	}
	// The player logs in (PLAYER_LOGIN) and then stands at the given place.
	public Player join(String name, Location loc)
	{
		Player player = new CraftPlayer(name);
		m_PluginManager.callEvent(new PlayerLoginEvent(player));
		player.teleport(loc);
		m_Players.put(name.toLowerCase(), player);
		return player;
	}
	public void quit(Player player)
	{
		player.setOnline(false);
		m_Players.remove(player.getName().toLowerCase());
		player.remove();
	}
	// One tick: the scheduled tasks, then every wolf with a path walks a block toward its end.
	public void tick()
	{
		m_Scheduler.tick();
		for (World world : getWorlds())
		{
			for (Entity e : world.getEntities())
			{
				EntityWolf handle = e instanceof CraftWolf ? ((CraftWolf) e).getHandle() : null;
				if (handle == null || handle.pathEntity == null)
					continue;
				PathPoint end = handle.pathEntity.getEnd();
				Location at = e.getLocation();
				Location to = new Location(world, end.x, end.y, end.z, at.getYaw(), at.getPitch());
				double d = at.distance(to);
				if (d <= 1)
				{
					handle.pathEntity = null;
					e.teleport(to);
				}
				else
					e.teleport(at.add((to.getX() - at.getX()) / d, (to.getY() - at.getY()) / d, (to.getZ() - at.getZ()) / d));
			}
		}
	}
	// Unless a plug-in cancels it, the wolf is tamed to the player.
	public boolean tame(Wolf wolf, Player player)
	{
		EntityTameEvent e = new EntityTameEvent(wolf, player);
		m_PluginManager.callEvent(e);
		if (e.isCancelled())
			return false;
		wolf.setTamed(true);
		wolf.setOwner(player);
		return true;
	}
	// Unless a plug-in cancels it, a wolf takes the target (none for null).
	public boolean target(LivingEntity creature, LivingEntity target)
	{
		EntityTargetEvent e = new EntityTargetEvent(creature, target);
		m_PluginManager.callEvent(e);
		if (e.isCancelled())
			return false;
		if (creature instanceof Wolf)
			((Wolf) creature).setTarget(target);
		return true;
	}
	// Unless a plug-in cancels it, a right-click on one's own tamed wolf makes it sit down or stand up.
	public void interact(Player player, Entity clicked)
	{
		PlayerInteractEntityEvent e = new PlayerInteractEntityEvent(player, clicked);
		m_PluginManager.callEvent(e);
		if (e.isCancelled() || !(clicked instanceof Wolf))
			return;
		Wolf wolf = (Wolf) clicked;
		if (wolf.isTamed() && wolf.getOwner() != null && wolf.getOwner().getName().equalsIgnoreCase(player.getName()))
			wolf.setSitting(!wolf.isSitting());
	}
	// A line starting with / is a command, anything else is chat.
	public void say(Player player, String text)
	{
		PlayerChatEvent e = text.startsWith("/") ? new PlayerCommandPreprocessEvent(player, text) : new PlayerChatEvent(player, text);
		m_PluginManager.callEvent(e);
		if (e.isCancelled())
			return;
		if (e instanceof PlayerCommandPreprocessEvent)
			player.sendMessage("Unknown command.");
		else
			System.out.println("<" + player.getName() + "> " + text);
	}
	public void swing(Player player)
	{
		m_PluginManager.callEvent(new PlayerAnimationEvent(player));
	}
}
