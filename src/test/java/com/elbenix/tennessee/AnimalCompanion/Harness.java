/*
 * Shared setup for the plug-in tests. Each test starts with an empty plugins folder. boot builds a
 * server and a world "world", enables any optional plug-ins and then loads AnimalCompanion, and
 * shutdown stops the server after the test. The helpers write and read files under plugins/, place
 * players and creatures at height 64, and drive taming, naming, held items and ticks the way a
 * player or the clock would.
 */
package com.elbenix.tennessee.AnimalCompanion;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.elbenix.tennessee.AdvancedMobs.AdvancedMobs;
import com.nijikokun.bukkit.Permissions.Permissions;

/**
 * Starts the server stand-in in target/run and loads the plug-in from its class folder, as the
 * host does.
 */
class Harness
{
	Server server;
	World world;
	AnimalCompanion plugin;

	@BeforeEach
	void clean() throws IOException
	{
		// This runs before boot, so a config file a test writes afterwards is the one the plug-in
		// reads; files written during a test survive reboot.
		delete(new File("plugins"));
	}
	@AfterEach
	void shutdown()
	{
		if (server != null)
			server.stop();
		// Clearing the field lets reboot call this and the after-each hook call it again without
		// stopping the same server twice.
		server = null;
	}
	// Starts with the optional plug-ins named, keeping the plugins folder.
	void boot(String... optional) throws Exception
	{
		server = new Server();
		world = server.createWorld("world");
		// Optional plug-ins are enabled before AnimalCompanion loads; any name other than
		// Permissions gets an AdvancedMobs instance.
		for (String name : optional)
			server.enablePlugin(name, name.equals("Permissions") ? new Permissions() : new AdvancedMobs());
		plugin = (AnimalCompanion) server.loadPlugin(new File("../classes"));
	}
	void reboot(String... optional) throws Exception
	{
		shutdown();
		boot(optional);
	}
	/**
	 * Deletes depth first. listFiles gives null for a missing path or a plain file, which ends the
	 * recursion, and deleteIfExists ignores a path that is already gone.
	 */
	static void delete(File f) throws IOException
	{
		File[] inner = f.listFiles();
		if (inner != null)
			for (File i : inner)
				delete(i);
		Files.deleteIfExists(f.toPath());
	}
	static void write(String path, String text) throws IOException
	{
		File f = new File("plugins/" + path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}
	static String read(String path) throws IOException
	{
		return Files.readString(new File("plugins/" + path).toPath());
	}
	Location at(double x, double z)
	{
		return new Location(world, x, 64, z);
	}
	Player join(String name, double x, double z)
	{
		return server.join(name, at(x, z));
	}
	LivingEntity spawn(CreatureType type, double x, double z)
	{
		return world.spawnCreature(at(x, z), type);
	}
	Wolf wolf(double x, double z)
	{
		return (Wolf) spawn(CreatureType.WOLF, x, z);
	}
	// A wolf tamed and named by chat, as a player does it.
	Wolf companion(Player owner, String name, double x, double z)
	{
		Wolf wolf = wolf(x, z);
		server.tame(wolf, owner);
		server.say(owner, name);
		// If the name was refused, the failure shows the owner's last message, which gives the
		// reason.
		assertNotNull(plugin.getAnimalCompanion(name, owner.getName()), last(owner));
		return wolf;
	}
	AnimalCompanionEntry entry(String name, Player owner)
	{
		return plugin.getAnimalCompanion(name, owner.getName());
	}
	static void hold(Player p, int id)
	{
		p.setItemInHand(new ItemStack(id, 1));
	}
	static String last(Player p)
	{
		List<String> m = p.getMessages();
		// Gives an empty string rather than throwing when the player has had no message yet.
		return m.isEmpty() ? "" : m.get(m.size() - 1);
	}
	void tick(int n)
	{
		for (int i = 0; i < n; i++)
			server.tick();
	}
}
