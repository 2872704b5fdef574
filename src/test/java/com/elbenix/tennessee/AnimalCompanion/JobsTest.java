package com.elbenix.tennessee.AnimalCompanion;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.elbenix.tennessee.AdvancedMobs.AdvancedMobs;

/**
 * One test for each job of the plug-in, through the listeners, commands and AI task as the
 * server calls them.
 */
class JobsTest extends Harness
{
	@Test
	void start() throws Exception
	{
		boot();
		assertTrue(read("AnimalCompanion/config.yml").contains("WolfCap: 3"));
		assertTrue(read("AnimalCompanion/LevelData.yml").contains("DamageReduction: [ 0, 10"));
		assertTrue(read("AnimalCompanion/EXPTable.yml").contains("Giant: 40"));
		write("AnimalCompanion/config.yml", read("AnimalCompanion/config.yml").replace("WolfCap: 3", "WolfCap: 1"));
		reboot();
		assertEquals(1, plugin.m_WolfCap);
		Player alice = join("alice", 0, 0);
		companion(alice, "Rex", 2, 0);
		server.tame(wolf(3, 0), alice);
		assertEquals("You already have your maximum number of wolves.", last(alice));
	}

	@Test
	void stop() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 54);
		server.interact(alice, rex);
		server.say(alice, "/ac inv rex");
		Block chest = world.getBlockAt(2, 64, 0);
		((Chest) chest.getState()).getInventory().setContents(new ItemStack[] { new ItemStack(1, 5) });
		server.stop();
		assertEquals(Material.AIR, chest.getType());
		assertTrue(read("AnimalCompanion/alice/Rex.save").contains("Inventory: [ 1, 5, 0, 0, 0, 0"));
	}

	@Test
	void autosave() throws Exception
	{
		write("AnimalCompanion/config.yml", "AutoSaveDelay: 1\n");
		boot();
		Player alice = join("alice", 0, 0);
		companion(alice, "Rex", 2, 0);
		server.say(alice, "/ac setai rex passive");
		tick(19);
		assertTrue(read("AnimalCompanion/alice/Rex.save").contains("AIType: Default"));
		tick(1);
		assertTrue(read("AnimalCompanion/alice/Rex.save").contains("AIType: Passive"));
	}

	@Test
	void taming() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf wolf = wolf(2, 0);
		assertTrue(server.tame(wolf, alice));
		assertEquals("Unnamed", plugin.getAnimalCompanion(wolf).getName());
		assertSame(alice, wolf.getOwner());
		assertEquals("You need to name this wolf. To give him a name, just type it into the chat.", last(alice));
	}

	@Test
	void namingByChat() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		server.tame(wolf(2, 0), alice);
		server.say(alice, "Big Rex");
		assertEquals("You cannot use spaces in the name of an animal companion.", last(alice));
		server.say(alice, "../Rex");
		assertEquals("You cannot use seperators in the name of an animal companion.", last(alice));
		server.say(alice, "Rex");
		assertEquals("You have named your animal companion: Rex", last(alice));
		assertTrue(new File("plugins/AnimalCompanion/alice/Rex.save").exists());
		assertFalse(new File("plugins/AnimalCompanion/alice/Unnamed.save").exists());
	}

	@Test
	void registeringByClick() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf wolf = wolf(2, 0);
		wolf.setTamed(true);
		wolf.setOwner(alice);
		server.interact(alice, wolf);
		assertTrue(last(alice).startsWith("You have registered a new animal companion."));
		server.say(alice, "Rex");
		assertTrue(entry("Rex", alice).isWolf(wolf));
	}

	@Test
	void rightClick() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 352);
		server.interact(alice, rex);
		assertTrue(alice.getMessages().contains("This is your animal companion: Rex"));
		assertEquals("Rex's AI type is set to: Default", last(alice));
		rex.setAngry(true);
		alice.setItemInHand(null);
		server.interact(alice, rex);
		assertEquals("Rex: woof!", last(alice));
		assertFalse(rex.isAngry());
		assertTrue(rex.isSitting());
		server.interact(bob, rex);
		assertEquals("This is alice's animal companion: Rex", last(bob));
	}

	@Test
	void riding() throws Exception
	{
		write("AnimalCompanion/config.yml", "RidingWolves: true\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 329);
		server.interact(alice, rex);
		assertEquals("You have made Rex into a rideable wolf.", last(alice));
		hold(alice, 287);
		server.interact(alice, rex);
		assertSame(alice, rex.getPassenger());
		server.interact(alice, rex);
		assertNull(rex.getPassenger());
		server.interact(alice, rex);
		server.say(alice, "/ac dismount rex");
		assertEquals("You dismount from Rex.", last(alice));
		assertNull(alice.getVehicle());
	}

	@Test
	void packWolves() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 54);
		server.interact(alice, rex);
		assertEquals("You have made Rex into a pack wolf.", last(alice));
		hold(alice, 287);
		server.interact(alice, rex);
		Block chest = world.getBlockAt(2, 64, 0);
		assertEquals(Material.CHEST, chest.getType());
		((Chest) chest.getState()).getInventory().setContents(new ItemStack[] { new ItemStack(4, 2) });
		server.interact(alice, rex);
		assertEquals("Rex has picked up its inventory.", last(alice));
		assertEquals(Material.AIR, chest.getType());
		server.say(alice, "/ac inventory rex");
		chest = world.getBlockAt(rex.getLocation().add(0, -1, 0));
		assertEquals(4, ((Chest) chest.getState()).getInventory().getContents()[0].getTypeId());
		rex.teleport(at(8, 0));
		tick(1);
		assertEquals("Rex moved too far from its inventory.", last(alice));
		assertEquals(Material.AIR, chest.getType());
	}

	@Test
	void swingingString() throws Exception
	{
		write("AnimalCompanion/config.yml", "RidingWolves: true\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 0, 3), max = companion(alice, "Max", 3, 0);
		LivingEntity zombie = spawn(CreatureType.ZOMBIE, 0.5, -1.5);
		hold(alice, 287);
		alice.teleport(new Location(world, 0, 64, 0, 180, 40));
		server.swing(alice);
		assertSame(zombie, max.getTarget());
		assertSame(zombie, rex.getTarget());
		hold(alice, 329);
		server.interact(alice, rex);
		hold(alice, 287);
		server.interact(alice, rex);
		alice.teleport(new Location(world, 0, 65, 3, 0, 30));
		Location block = alice.getTargetBlock((HashSet<Byte>) plugin.m_Transparent, 200).getLocation();
		server.swing(alice);
		tick(10);
		assertEquals(block.getBlockZ(), rex.getLocation().getBlockZ());
		assertEquals(block.getBlockY() + 1, rex.getLocation().getBlockY());
	}
}
