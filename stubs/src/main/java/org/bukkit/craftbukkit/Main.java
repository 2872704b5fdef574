// Stand-in for the Minecraft server's start: loads the plug-ins, then takes the players' and the world's actions as typed lines.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;

import com.elbenix.tennessee.AdvancedMobs.AdvancedMobs;
import com.nijikokun.bukkit.Permissions.Permissions;

/**
 * Unlike CraftBukkit's Main, which parses server options and starts a real server, this one takes
 * the plug-in's jar as its first argument and then acts out each typed line as a player's or the
 * world's action.
 */
public class Main
{
	private final Server m_Server = new Server();
	private final Map<String, Entity> m_Labels = new HashMap<String, Entity>();

	// Arguments: the plug-in's jar, then Permissions and AdvancedMobs for the optional plug-ins.
	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers())
			root.removeHandler(h);
		root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
			public synchronized void publish(LogRecord record)
			{
				super.publish(record);
				flush();
			}
		});
		Main main = new Main();
		main.m_Server.createWorld("world").setPVP(true);
		for (int i = 1; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("Permissions"))
				main.m_Server.enablePlugin("Permissions", new Permissions());
			else if (args[i].equalsIgnoreCase("AdvancedMobs"))
				main.m_Server.enablePlugin("AdvancedMobs", new AdvancedMobs());
			else
				System.out.println("No such optional plug-in: " + args[i]);
		}
		main.m_Server.loadPlugin(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try
			{
				if (!main.run(line.split("\\s+"), line))
					break;
			}
			catch (Exception ex)
			{
				System.out.println("Cannot read '" + line + "': " + (ex instanceof ArrayIndexOutOfBoundsException ? "too few words" : ex.getMessage()));
			}
		}
		main.m_Server.stop();
	}

	// Runs one console line; false for stop.
	boolean run(String[] a, String line)
	{
		switch (a[0])
		{
		case "world":
			m_Server.createWorld(a[1]);
			break;
		case "pvp":
			world(a[1]).setPVP(a[2].equals("on"));
			break;
		case "block":
			world(a[1]).getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])).setTypeId(Integer.parseInt(a[5]));
			break;
		case "chunk":
			m_Server.getPluginManager().callEvent(new ChunkLoadEvent(world(a[1])));
			break;
		case "join":
			m_Server.join(a[1], a.length > 2 ? location(a, 2, true) : new Location(world("world"), 0, 64, 0));
			break;
		case "quit":
			m_Server.quit(player(a[1]));
			break;
		case "move":
			entity(a[1]).teleport(location(a, 2, true));
			break;
		case "spawn":
			LivingEntity creature = world(a[3]).spawnCreature(location(a, 3, false), CreatureType.valueOf(a[1].toUpperCase()));
			m_Labels.put(a[2], creature);
			if (a.length > 8)
			{
				// A tamed wolf as a world save brings it back.
				creature.setUniqueId(UUID.fromString(a[7]));
				((Wolf) creature).setTamed(true);
				((Wolf) creature).setOwner(m_Server.getPlayer(a[8]));
			}
			break;
		case "drop":
			world(a[3]).dropItemNaturally(location(a, 3, false), new ItemStack(Integer.parseInt(a[1]), Integer.parseInt(a[2])));
			break;
		case "hold":
			int id = Integer.parseInt(a[2]);
			player(a[1]).setItemInHand(id == 0 ? null : new ItemStack(id, a.length > 3 ? Integer.parseInt(a[3]) : 1));
			break;
		case "type":
			AdvancedMobs mobs = (AdvancedMobs) m_Server.getPluginManager().getPlugin("AdvancedMobs");
			Wolf wolf = (Wolf) entity(a[1]);
			if (mobs == null)
				throw new IllegalStateException("AdvancedMobs is not loaded");
			if (a[2].equalsIgnoreCase("HellHound"))
				mobs.makeHellHound(wolf.getUniqueId(), wolf);
			else if (a[2].equalsIgnoreCase("WinterWolf"))
				mobs.makeWinterWolf(wolf.getUniqueId(), wolf);
			else if (a[2].equalsIgnoreCase("WarpDog"))
				mobs.makeWarpDog(wolf.getUniqueId(), wolf);
			else
				throw new IllegalArgumentException("no such type " + a[2]);
			break;
		case "tame":
			m_Server.tame((Wolf) entity(a[1]), player(a[2]));
			break;
		case "say":
			m_Server.say(player(a[1]), line.substring(line.indexOf(a[1]) + a[1].length()).trim());
			break;
		case "click":
			m_Server.interact(player(a[1]), entity(a[2]));
			break;
		case "swing":
			m_Server.swing(player(a[1]));
			break;
		case "damage":
			LivingEntity damaged = (LivingEntity) entity(a[1]);
			DamageCause cause = DamageCause.valueOf(a[3].toUpperCase());
			// The server never sends a melee hit or a shot without an attacker.
			Entity by = a.length > 4 || cause == DamageCause.ENTITY_ATTACK || cause == DamageCause.PROJECTILE ? entity(a[4]) : null;
			if (cause == DamageCause.PROJECTILE && by != null)
			{
				Snowball ball = by.getWorld().spawn(by.getLocation(), Snowball.class);
				ball.setShooter((LivingEntity) by);
				by = ball;
			}
			damaged.damage(Integer.parseInt(a[2]), cause, by);
			if (by instanceof Snowball)
				by.remove();
			break;
		case "target":
			m_Server.target((LivingEntity) entity(a[1]), a[2].equals("none") ? null : (LivingEntity) entity(a[2]));
			break;
		case "tick":
			for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--)
				m_Server.tick();
			break;
		case "show":
			if (a.length > 1)
				show(entity(a[1]));
			else
				for (World w : m_Server.getWorlds())
					for (Entity e : w.getEntities())
						show(e);
			break;
		case "stop":
			return false;
		default:
			throw new IllegalArgumentException("no such line");
		}
		return true;
	}

	private World world(String name)
	{
		World world = m_Server.getWorld(name);
		if (world == null)
			throw new IllegalArgumentException("no world " + name);
		return world;
	}
	private Player player(String name)
	{
		Player player = m_Server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " online");
		return player;
	}
	private Location location(String[] a, int i, boolean facing)
	{
		float yaw = facing && a.length > i + 4 ? Float.parseFloat(a[i + 4]) : 0;
		float pitch = facing && a.length > i + 5 ? Float.parseFloat(a[i + 5]) : 0;
		return new Location(world(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), Double.parseDouble(a[i + 3]), yaw, pitch);
	}
	// A label, a player's name, or the entity id that show prints.
	private Entity entity(String label)
	{
		if (m_Labels.containsKey(label))
			return m_Labels.get(label);
		if (m_Server.getPlayer(label) != null)
			return m_Server.getPlayer(label);
		for (World w : m_Server.getWorlds())
			for (Entity e : w.getEntities())
				if (String.valueOf(e.getEntityId()).equals(label))
					return e;
		throw new IllegalArgumentException("no entity " + label);
	}
	private String label(Entity e)
	{
		if (e == null)
			return "none";
		for (Map.Entry<String, Entity> l : m_Labels.entrySet())
			if (l.getValue() == e)
				return l.getKey();
		return e instanceof Player ? ((Player) e).getName() : String.valueOf(e.getEntityId());
	}
	private void show(Entity e)
	{
		String text = label(e) + " " + e.getClass().getSimpleName().replace("Craft", "");
		if (e.isDead())
			text += " dead";
		else
			text += " " + e.getWorld().getName() + " " + e.getLocation().getBlockX() + " " + e.getLocation().getBlockY() + " " + e.getLocation().getBlockZ();
		if (e instanceof LivingEntity)
			text += " health=" + ((LivingEntity) e).getHealth();
		if (e instanceof Wolf)
		{
			Wolf w = (Wolf) e;
			text += " tamed=" + w.isTamed() + " owner=" + label(w.getOwner()) + " sitting=" + w.isSitting() + " angry=" + w.isAngry() + " target=" + label(w.getTarget());
		}
		System.out.println(text + " passenger=" + label(e.getPassenger()) + " fire=" + e.getFireTicks());
	}
}
