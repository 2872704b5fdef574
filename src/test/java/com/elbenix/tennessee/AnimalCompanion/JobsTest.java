/*
 * Runs each feature of AnimalCompanion end to end. Every test boots a fresh server, often after
 * first writing config, LevelData or EXPTable files. It then acts as players and creatures would,
 * by joining, taming, chatting, clicking, swinging, damaging and ticking, and checks messages,
 * entity state, blocks and save files. Tests that need a restart call reboot, which keeps the
 * plugins folder. Saved companions then reload and are relinked to wolves spawned again with the
 * old unique id. The expected strings are exact, so any change to a message text in the plug-in
 * breaks these checks.
 */
package com.elbenix.tennessee.AnimalCompanion;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.UUID;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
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
		// The first boot writes the default files, and these substrings pin a few of their values.
		assertTrue(read("AnimalCompanion/config.yml").contains("WolfCap: 3"));
		assertTrue(read("AnimalCompanion/LevelData.yml").contains("DamageReduction: [ 0, 10"));
		assertTrue(read("AnimalCompanion/EXPTable.yml").contains("Giant: 40"));
		// Lowering WolfCap to 1 and rebooting shows that the config file is read at startup, not
		// only written.
		write("AnimalCompanion/config.yml", read("AnimalCompanion/config.yml").replace("WolfCap: 3", "WolfCap: 1"));
		reboot();
		assertEquals(1, plugin.m_WolfCap);
		Player alice = join("alice", 0, 0);
		companion(alice, "Rex", 2, 0);
		// With the cap at 1 and Rex already counted, taming a second wolf is refused.
		server.tame(wolf(3, 0), alice);
		assertEquals("You already have your maximum number of wolves.", last(alice));
	}

	@Test
	void stop() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		// Clicking with item 54 makes Rex a pack wolf, and the inv command then puts its chest at
		// Rex's block, (2, 64, 0).
		hold(alice, 54);
		server.interact(alice, rex);
		server.say(alice, "/ac inv rex");
		Block chest = world.getBlockAt(2, 64, 0);
		((Chest) chest.getState()).getInventory().setContents(new ItemStack[] { new ItemStack(1, 5) });
		// Stopping the server must take the open chest back into the companion and save it. The
		// block turns to air, and the save file lists item 1 with count 5 first.
		server.stop();
		assertEquals(Material.AIR, chest.getType());
		assertTrue(read("AnimalCompanion/alice/Rex.save").contains("Inventory: [ 1, 5, 0, 0, 0, 0"));
	}

	@Test
	void autosave() throws Exception
	{
		// AutoSaveDelay 1 is expected to save after 20 ticks. After 19 ticks the file still holds
		// the AI type it had on naming; after the 20th it holds Passive.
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
		// A freshly tamed wolf gets an entry named Unnamed until the owner types a name in chat.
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
		// A name with a space or a path separator is refused. The name becomes the save file name
		// under the owner's folder, as the Rex.save check shows.
		server.say(alice, "Big Rex");
		assertEquals("You cannot use spaces in the name of an animal companion.", last(alice));
		server.say(alice, "../Rex");
		assertEquals("You cannot use seperators in the name of an animal companion.", last(alice));
		server.say(alice, "Rex");
		assertEquals("You have named your animal companion: Rex", last(alice));
		// Naming renames the save file: Rex.save exists and Unnamed.save is gone.
		assertTrue(new File("plugins/AnimalCompanion/alice/Rex.save").exists());
		assertFalse(new File("plugins/AnimalCompanion/alice/Unnamed.save").exists());
		Wolf second = wolf(3, 0);
		server.tame(second, alice);
		// A taken name leaves the second wolf unnamed, so the next chat line still names it.
		server.say(alice, "Rex");
		assertEquals("The name Rex is already taken.", last(alice));
		server.say(alice, "Max");
		assertTrue(entry("Max", alice).isWolf(second));
	}

	@Test
	void registeringByClick() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf wolf = wolf(2, 0);
		// A wolf tamed and owned by direct calls has no companion entry; clicking it is what
		// registers one.
		wolf.setTamed(true);
		wolf.setOwner(alice);
		// Logging out and in gives alice a new Player object, and the click must still match her
		// as the owner that was set with the old one.
		server.quit(alice);
		// A new login brings the player's name as a new String.
		alice = join(new String("alice"), 0, 0);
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
		// A click with item 352 shows the companion's info; no type line is shown for a Normal
		// wolf.
		hold(alice, 352);
		server.interact(alice, rex);
		assertTrue(alice.getMessages().contains("This is your animal companion: Rex"));
		assertFalse(alice.getMessages().contains("Rex is a Normal type of wolf."));
		assertEquals("Rex's AI type is set to: Default", last(alice));
		rex.setAngry(true);
		// A click with an empty hand calms the angry companion and makes it sit, with the reply
		// "Rex: woof!".
		alice.setItemInHand(null);
		server.interact(alice, rex);
		assertEquals("Rex: woof!", last(alice));
		assertFalse(rex.isAngry());
		assertTrue(rex.isSitting());
		// Another player's click only tells whose companion it is.
		server.interact(bob, rex);
		assertEquals("This is alice's animal companion: Rex", last(bob));
	}

	@Test
	void riding() throws Exception
	{
		// Riding is switched on in the config before the first boot.
		write("AnimalCompanion/config.yml", "RidingWolves: true\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 329);
		server.interact(alice, rex);
		assertEquals("You have made Rex into a rideable wolf.", last(alice));
		// For a rideable wolf, clicks with item 287 alternate between mounting and dismounting.
		// The third click mounts again, so the dismount command has a rider to remove.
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
		// For a pack wolf, a click with 287 places its chest at the wolf's block, and the next
		// click takes the contents back into the wolf.
		hold(alice, 287);
		server.interact(alice, rex);
		Block chest = world.getBlockAt(2, 64, 0);
		assertEquals(Material.CHEST, chest.getType());
		((Chest) chest.getState()).getInventory().setContents(new ItemStack[] { new ItemStack(4, 2) });
		server.interact(alice, rex);
		assertEquals("Rex has picked up its inventory.", last(alice));
		assertEquals(Material.AIR, chest.getType());
		// The inventory command puts the chest one block below the wolf's location.
		server.say(alice, "/ac inventory rex");
		chest = world.getBlockAt(rex.getLocation().add(0, -1, 0));
		assertEquals(4, ((Chest) chest.getState()).getInventory().getContents()[0].getTypeId());
		// Moving the wolf 6 blocks from its open chest closes the chest on the next tick: the
		// block is removed and the owner is told.
		rex.teleport(at(8, 0));
		tick(1);
		assertEquals("Rex moved too far from its inventory.", last(alice));
		assertEquals(Material.AIR, chest.getType());
		rex.teleport(at(2, 0));
		server.say(alice, "/ac inventory rex");
		// With the wolf standing, sending the owner to another world is expected to give the same
		// message within two ticks.
		rex.setSitting(false);
		tick(1);
		alice.teleport(new Location(server.createWorld("nether"), 0, 64, 0));
		tick(2);
		assertEquals("Rex moved too far from its inventory.", last(alice));
	}

	@Test
	void swingingString() throws Exception
	{
		write("AnimalCompanion/config.yml", "RidingWolves: true\n");
		boot();
		Player alice = join("alice", 0, 0);
		// Rex and Max stand on different sides of alice, and both are expected to target the
		// zombie she looks at when she swings.
		Wolf rex = companion(alice, "Rex", 0, 3), max = companion(alice, "Max", 3, 0);
		LivingEntity zombie = spawn(CreatureType.ZOMBIE, 0.5, -1.5);
		hold(alice, 287);
		// Yaw 180 faces negative z and pitch 40 looks down, toward the zombie at (0.5, -1.5).
		alice.teleport(new Location(world, 0, 64, 0, 180, 40));
		server.swing(alice);
		assertSame(zombie, max.getTarget());
		assertSame(zombie, rex.getTarget());
		// Once Rex is rideable and mounted, a swing sends Rex to the block alice looks at. After
		// 10 ticks Rex stands one block above it with the same z.
		hold(alice, 329);
		server.interact(alice, rex);
		hold(alice, 287);
		server.interact(alice, rex);
		alice.teleport(new Location(world, 0, 65, 3, 0, 30));
		// The block is found with the plug-in's own transparent set, so the test and the plug-in
		// pick the same block.
		Location block = alice.getTargetBlock((HashSet<Byte>) plugin.m_Transparent, 200).getLocation();
		server.swing(alice);
		tick(10);
		assertEquals(block.getBlockZ(), rex.getLocation().getBlockZ());
		assertEquals(block.getBlockY() + 1, rex.getLocation().getBlockY());
	}

	@Test
	void commands() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		// The bare command prints the list of valid commands.
		server.say(alice, "/ac");
		assertTrue(last(alice).startsWith("Valid commands are:"));
		// Companion names match without regard to case, so "rex" finds Rex, and setname stores the
		// new name as typed.
		server.say(alice, "/ac setname rex max");
		assertEquals("You have named your animal companion: max", last(alice));
		// /animalcompanion works like /ac. tp brings the wolf from (9, 9) to alice at the origin,
		// as the location reply then shows.
		rex.teleport(at(9, 9));
		server.say(alice, "/animalcompanion tp max");
		assertEquals("max has teleported to you.", last(alice));
		server.say(alice, "/ac loc max");
		assertEquals("max is currently at: world - 0, 64, 0", last(alice));
		server.say(alice, "/ac ai max hunter");
		server.say(alice, "/ac info max");
		assertEquals("max's AI type is set to: Hunter", last(alice));
		server.say(alice, "/ac list");
		// list sends another line after the count, so the count is the second-to-last message.
		assertEquals("You currently have 1 animal companion(s).", alice.getMessages().get(alice.getMessages().size() - 2));
		server.say(alice, "/ac makenormal max");
		assertEquals("max does not have any special behaviors.", last(alice));
		server.say(alice, "/ac dismount max");
		assertEquals("That companion is not currently being ridden.", last(alice));
		server.say(alice, "/ac inv max");
		assertEquals("This is not a pack wolf.", last(alice));
		// Without the Permissions plug-in the owner may use the other commands, but respawn is
		// still refused.
		server.say(alice, "/ac respawn alice max");
		assertEquals("You do not have permission to use this command.", last(alice));
		// Releasing kills the wolf, drops the entry and deletes its save file.
		server.say(alice, "/ac release max");
		assertEquals("You released your animal companion 'max' back into the wild.", last(alice));
		assertTrue(rex.isDead());
		assertNull(entry("max", alice));
		assertFalse(new File("plugins/AnimalCompanion/alice/max.save").exists());
	}

	@Test
	void damage() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 352);
		// The owner's hit with item 352 changes the AI type and does not hurt Rex. bob's hit of 5
		// then takes Rex from 20 to 15.
		rex.damage(3, alice);
		assertEquals("You have set Rex's AI to: Passive", last(alice));
		rex.damage(5, bob);
		assertEquals(15, rex.getHealth());
		// A fall of 8 and drowning of 5 together take only 2 health, from 15 to 13.
		rex.damage(8, DamageCause.FALL, null);
		rex.damage(5, DamageCause.DROWNING, null);
		assertEquals(13, rex.getHealth());
		// A fire-tick hit on a burning companion is expected to cut its 100 fire ticks to 19.
		rex.setFireTicks(100);
		rex.damage(1, DamageCause.FIRE_TICK, null);
		assertEquals(19, rex.getFireTicks());
		// Void damage to a companion moves it to its owner's location.
		rex.teleport(at(30, 30));
		rex.damage(5, DamageCause.VOID, null);
		assertEquals(alice.getLocation().toString(), rex.getLocation().toString());
		// A tamed wolf with no entry also keeps 20 health after a void hit of 5.
		Wolf stray = wolf(30, 30);
		stray.setTamed(true);
		stray.damage(5, DamageCause.VOID, null);
		assertEquals(20, stray.getHealth());
		// With PvP off, bob's hit does nothing. With PvP on and alice offline, bob is told he
		// cannot damage the wolf. Across both hits Rex goes from 13 to 12.
		world.setPVP(false);
		rex.damage(5, bob);
		server.quit(alice);
		world.setPVP(true);
		rex.damage(5, bob);
		assertEquals("You cannot damage this wolf.", last(bob));
		assertEquals(12, rex.getHealth());
	}

	@Test
	void helpOwner() throws Exception
	{
		write("AnimalCompanion/LevelData.yml", "BiteDamage: [ 3 ]\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		server.say(alice, "/ac setai rex defensive");
		LivingEntity zombie = spawn(CreatureType.ZOMBIE, 0, 3);
		// A defensive companion turns on whatever damages its owner.
		alice.damage(2, zombie);
		assertSame(zombie, rex.getTarget());
		// With BiteDamage set to 3, a hit of 2 from Rex is expected to leave the zombie at 15.
		zombie.damage(2, rex);
		assertEquals(15, zombie.getHealth());
	}

	@Test
	void respawn() throws Exception
	{
		write("AnimalCompanion/config.yml", "RespawnTime: 1\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		for (int i = 0; i < 4; i++)
			server.interact(alice, rex);
		// Lethal damage sends the companion off to respawn. With RespawnTime 1 it is still away
		// after 19 ticks, and after 20 it is back at the owner's location.
		rex.damage(40, DamageCause.FALL, null);
		assertEquals("Rex has taken too much damage and has run off to heal. Your wolf will be back soon.", last(alice));
		tick(19);
		assertTrue(entry("Rex", alice).getRespawning());
		tick(1);
		assertEquals("Your animal companion 'Rex' has come back to you.", last(alice));
		assertEquals(alice.getLocation().toString(), entry("Rex", alice).getLocation().toString());
	}

	@Test
	void expAndLevels() throws Exception
	{
		// A zombie is worth 1001 exp here, which is enough to reach level 2 in one kill.
		write("AnimalCompanion/EXPTable.yml", "Zombie: 1001\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		spawn(CreatureType.ZOMBIE, 0, 3).damage(20, rex);
		assertEquals("Your animal companion 'Rex' has leveled up to level 2.", last(alice));
		// A kill by a snowball that Rex shot counts for Rex. The value is written as the 4000
		// threshold minus the 1001 from the zombie and 1 more from the cow.
		Snowball ball = world.spawn(rex.getLocation(), Snowball.class);
		ball.setShooter(rex);
		spawn(CreatureType.COW, 0, 3).damage(20, DamageCause.PROJECTILE, ball);
		assertEquals(4000 - 1002, entry("Rex", alice).getExpToLevel());
	}

	@Test
	void targeting() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0), max = companion(alice, "Max", 3, 0);
		LivingEntity zombie = spawn(CreatureType.ZOMBIE, 0, 3);
		// Two companions of the same owner may not target each other, and an angry companion may
		// not target its owner. It may target the zombie until its AI is Passive.
		assertFalse(server.target(rex, max));
		rex.setAngry(true);
		assertFalse(server.target(rex, alice));
		assertTrue(server.target(rex, zombie));
		server.say(alice, "/ac setai rex passive");
		assertFalse(server.target(rex, zombie));
	}

	@Test
	void aiEveryTick() throws Exception
	{
		// With HungryWolf on, a hurt companion eats a dropped 320 item on the next tick and goes
		// from 10 to 13 health.
		write("AnimalCompanion/config.yml", "HungryWolf: true\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		LivingEntity zombie = spawn(CreatureType.ZOMBIE, 5, 0), cow = spawn(CreatureType.COW, 6, 0);
		// The per-tick task applies the AI type: Aggressive picks the zombie, Hunter picks the cow
		// once the target is cleared, and Passive drops the target.
		server.say(alice, "/ac setai rex aggressive");
		tick(1);
		assertSame(zombie, rex.getTarget());
		server.say(alice, "/ac setai rex hunter");
		rex.setTarget(null);
		tick(1);
		assertSame(cow, rex.getTarget());
		server.say(alice, "/ac setai rex passive");
		tick(1);
		assertNull(rex.getTarget());
		rex.setHealth(10);
		Item pork = world.dropItemNaturally(rex.getLocation(), new ItemStack(320, 1));
		tick(1);
		assertEquals(13, rex.getHealth());
		assertTrue(pork.isDead());
		World nether = server.createWorld("nether");
		// Moving the owner to another world brings the companion along on the next tick.
		alice.teleport(new Location(nether, 0, 64, 0));
		tick(1);
		assertEquals("Rex has followed you to nether.", last(alice));
		assertSame(nether, entry("Rex", alice).getLocation().getWorld());
	}

	@Test
	void relinking() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0), max = companion(alice, "Max", 3, 0);
		// After reboot, entries come from save files and have no wolf until one with the saved
		// unique id appears.
		reboot();
		Wolf rexAgain = wolf(2, 0);
		rexAgain.setUniqueId(rex.getUniqueId());
		rexAgain.setTamed(true);
		// A world load links the wolf already in the world; a wolf spawned later is linked by the
		// next chunk load.
		server.getPluginManager().callEvent(new WorldLoadEvent(world));
		assertTrue(plugin.getAnimalCompanion("Rex", "alice").isWolfLinked());
		Wolf maxAgain = wolf(3, 0);
		maxAgain.setUniqueId(max.getUniqueId());
		maxAgain.setTamed(true);
		AnimalCompanionEntry entry = plugin.getAnimalCompanion("Max", "alice");
		assertFalse(entry.isWolfLinked());
		server.getPluginManager().callEvent(new ChunkLoadEvent(world));
		assertTrue(entry.isWolfLinked());
		// The owner link is separate and is made when alice joins again.
		assertFalse(entry.isOwnerLinked());
		join("alice", 0, 0);
		assertTrue(entry.isOwnerLinked());
	}

	@Test
	void saveAndLoad() throws Exception
	{
		write("AnimalCompanion/EXPTable.yml", "Zombie: 1001\n");
		boot();
		Player alice = join("alice", 0, 0);
		// Rex reaches level 2, gets Aggressive AI and a pack chest holding item 4. Lifesaver is
		// knocked out, so it is saved while respawning.
		Wolf rex = companion(alice, "Rex", 2, 0), lifesaver = companion(alice, "Lifesaver", 3, 3);
		spawn(CreatureType.ZOMBIE, 0, 3).damage(20, rex);
		server.say(alice, "/ac setai rex aggressive");
		hold(alice, 54);
		server.interact(alice, rex);
		server.say(alice, "/ac inv rex");
		((Chest) world.getBlockAt(2, 64, 0).getState()).getInventory().setContents(new ItemStack[] { new ItemStack(4, 2) });
		lifesaver.damage(40, DamageCause.FALL, null);
		// bob's save is written by hand with a random unique id and a pack inventory, and it must
		// load without a loading error in the log.
		write("AnimalCompanion/bob/Bag.save", "UUID: " + UUID.randomUUID() + "\nPackWolf: true\nInventory: [ 264, 5, 0, 276, 1, 10 ]\n");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		// The handler is attached only around the reboot, so the log holds just the messages from
		// loading.
		AnimalCompanion.log.addHandler(handler);
		reboot();
		AnimalCompanion.log.removeHandler(handler);
		handler.flush();
		assertFalse(log.toString().contains("loading error"), log.toString());
		AnimalCompanionEntry entry = plugin.getAnimalCompanion("Rex", "alice");
		assertEquals(2, entry.getLevel());
		assertEquals("Aggressive", entry.getAI());
		assertTrue(entry.isPackWolf());
		// Lifesaver is expected to load with the location where it was knocked out.
		assertEquals("Location{world=world,x=3.0,y=64.0,z=3.0,pitch=0.0,yaw=0.0}", plugin.getAnimalCompanion("Lifesaver", "alice").getLocation().toString());
		Wolf rexAgain = wolf(2, 0);
		rexAgain.setUniqueId(rex.getUniqueId());
		// The wolf with Rex's id is linked once alice joins and a tick passes. The reopened chest
		// then shows the saved item 4.
		alice = join("alice", 0, 0);
		tick(1);
		server.say(alice, "/ac inv rex");
		assertEquals(4, ((Chest) world.getBlockAt(rexAgain.getLocation().add(0, -1, 0)).getState()).getInventory().getContents()[0].getTypeId());
	}

	@Test
	void permissions() throws Exception
	{
		// alice may own, register and keep any number of wolves but lacks the info permission. bob
		// may register but not own wolves, and his taming is refused.
		write("Permissions/permissions.yml", "alice: [ animalcompanion.ownwolves, animalcompanion.register, animalcompanion.infinitewolves ]\nbob: [ animalcompanion.register ]\n");
		boot("Permissions");
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1);
		// alice gets four companions, past the default cap of 3, because she has infinitewolves.
		for (int i = 0; i < 4; i++)
			companion(alice, "W" + i, 2, i);
		server.say(alice, "/ac info w0");
		assertEquals("You do not have permission to use this command.", last(alice));
		server.tame(wolf(5, 5), bob);
		assertEquals("You are not allowed to tame wolves.", last(bob));
	}

	@Test
	void wolfTypes() throws Exception
	{
		write("AnimalCompanion/config.yml", "RespawnTime: 1\n");
		boot("AdvancedMobs");
		Player alice = join("alice", 0, 0);
		AdvancedMobs mobs = (AdvancedMobs) server.getPluginManager().getPlugin("AdvancedMobs");
		Wolf wolf = wolf(2, 0);
		// The AdvancedMobs type is set by unique id before taming, and the companion must keep it
		// through respawn and reboot.
		mobs.makeHellHound(wolf.getUniqueId(), wolf);
		server.tame(wolf, alice);
		server.say(alice, "Rex");
		tick(1);
		// A HellHound companion is expected to be set on fire for 1200 ticks on the first tick.
		assertEquals(1200, wolf.getFireTicks());
		server.say(alice, "/ac info rex");
		assertTrue(alice.getMessages().contains("Rex is a HellHound type of wolf."));
		wolf.damage(40, DamageCause.FALL, null);
		tick(20);
		// The first wolf found after the respawn must still be a HellHound.
		Wolf back = (Wolf) world.getEntities().stream().filter(e -> e instanceof Wolf).findFirst().get();
		assertTrue(mobs.isHellHound(back));
		// The rebooted AdvancedMobs starts with an empty map, so the saved type must be applied
		// again by unique id when the companion loads.
		reboot("AdvancedMobs");
		mobs = (AdvancedMobs) server.getPluginManager().getPlugin("AdvancedMobs");
		Wolf again = wolf(2, 0);
		again.setUniqueId(back.getUniqueId());
		assertTrue(mobs.isHellHound(again));
	}
}
