/*
 * Checks the refusal paths and edge rules behind the features: caps, permissions, bad names,
 * immunities, damage reduction, protections, the AI cycle order, and pack chest placement. It also
 * checks the level cap and exp credit, and which entry or creature an action picks. As in
 * JobsTest, each test writes any config first, boots, and asserts on exact messages, health
 * values, targets and saved state.
 */
package com.elbenix.tennessee.AnimalCompanion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths that the jobs rest on, and the faults that were mended.
 */
class RulesTest extends Harness
{
	@Test
	void tamingAndRegisteringRefusals() throws Exception
	{
		// alice may register but is capped at one wolf; bob may own wolves but not register them.
		write("AnimalCompanion/config.yml", "WolfCap: 1\n");
		write("Permissions/permissions.yml", "alice: [ animalcompanion.ownwolves, animalcompanion.register ]\nbob: [ animalcompanion.ownwolves ]\n");
		boot("Permissions");
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1);
		Wolf first = wolf(2, 0), second = wolf(3, 0), own = wolf(4, 0);
		server.tame(first, alice);
		// alice's second taming is refused by the cap and returns false.
		assertFalse(server.tame(second, alice));
		assertEquals("You already have your maximum number of wolves.", last(alice));
		own.setTamed(true);
		own.setOwner(alice);
		// Clicking a wolf she already owns gives the combined refusal, since registering it would
		// pass her cap.
		server.interact(alice, own);
		assertEquals("You cannot register a new wolf because you either do not have permission or you have reached your max.", last(alice));
		// bob's taming succeeds but makes no entry, because he lacks the register permission.
		assertTrue(server.tame(second, bob));
		assertNull(plugin.getAnimalCompanion(second));
		write("AnimalCompanion/config.yml", "WolfCap: 3\n");
		// After a reboot without Permissions and with cap 3, alice's reloaded Unnamed wolf blocks
		// another taming. One tick later the refused wolf still has no owner.
		reboot();
		alice = join("alice", 0, 0);
		Wolf refused = wolf(5, 0);
		assertFalse(server.tame(refused, alice));
		assertTrue(last(alice).startsWith("You already have an unnamed wolf"));
		tick(1);
		assertNull(refused.getOwner());
	}

	@Test
	void commandRefusals() throws Exception
	{
		write("Permissions/permissions.yml", "alice: [ animalcompanion.ownwolves, animalcompanion.register ]\nbob: [ animalcompanion.ownwolves, animalcompanion.register, animalcompanion.teleport, animalcompanion.locate, animalcompanion.setai, animalcompanion.pack, animalcompanion.info ]\ncarl: [ animalcompanion.register ]\n");
		boot("Permissions");
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1), carl = join("carl", 0, 2);
		companion(alice, "Rex", 2, 0);
		// alice lacks each of these permissions, and both spellings of each command are refused.
		for (String c : new String[] { "tp rex", "teleport rex", "loc rex", "location rex", "setai rex passive", "ai rex passive", "inv rex", "inventory rex", "info rex", "respawn alice rex" })
		{
			server.say(alice, "/ac " + c);
			assertEquals("You do not have permission to use this command.", last(alice), c);
		}
		// bob has the permissions but owns no Rex, so each command gets past the permission check
		// and fails on the lookup.
		for (String c : new String[] { "setname rex max", "rename rex max", "tp rex", "teleport rex", "loc rex", "location rex", "setai rex passive", "ai rex passive", "release rex", "inv rex", "inventory rex", "info rex", "dismount rex", "makenormal rex" })
		{
			server.say(bob, "/ac " + c);
			assertEquals("No animal companion that you own was found with that name.", last(bob), c);
		}
		server.say(carl, "/ac list");
		assertEquals("You do not have permission to use this command.", last(carl));
		// setname with only one name prints its argument usage.
		server.say(alice, "/ac setname rex");
		assertEquals("[current name] [new name]", last(alice));
		// Both / and : count as separators.
		server.say(alice, "/ac setname rex a/b");
		assertEquals("You cannot use seperators in the name of an animal companion.", last(alice));
		server.say(alice, "/ac rename rex a:b");
		assertEquals("You cannot use seperators in the name of an animal companion.", last(alice));
		companion(alice, "max", 3, 0);
		// Renaming to a name the owner already uses is refused, and Rex keeps its entry.
		for (String c : new String[] { "setname rex max", "rename rex max" })
		{
			server.say(alice, "/ac " + c);
			assertEquals("The name max is already taken.", last(alice), c);
		}
		assertNotNull(entry("Rex", alice));
	}

	@Test
	void immunitiesAndReduction() throws Exception
	{
		// Fall and Attack are immune, so a fall of 10 and the zombie's hit of 10 leave Rex at 20.
		write("AnimalCompanion/config.yml", "DamageImmunities: [ Fall, Attack ]\n");
		write("AnimalCompanion/LevelData.yml", "DamageReduction: [ 20 ]\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		rex.damage(10, DamageCause.FALL, null);
		rex.damage(10, spawn(CreatureType.ZOMBIE, 0, 3));
		assertEquals(20, rex.getHealth());
		// Drowning takes its full 2, from 20 to 18, even with DamageReduction 20.
		rex.damage(2, DamageCause.DROWNING, null);
		assertEquals(18, rex.getHealth());
		Snowball ball = world.spawn(rex.getLocation(), Snowball.class);
		ball.setShooter(spawn(CreatureType.SKELETON, 0, 3));
		// The skeleton's projectile hits of 10 and 1 together take only 8, from 18 to 10.
		rex.damage(10, DamageCause.PROJECTILE, ball);
		rex.damage(1, DamageCause.PROJECTILE, ball);
		assertEquals(10, rex.getHealth());
	}

	@Test
	void protections() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 1);
		Wolf rex = companion(alice, "Rex", 2, 0), max = companion(alice, "Max", 3, 0);
		// When a companion is hit by another companion of the same owner, the attacker's target is
		// cleared.
		max.setTarget(rex);
		rex.damage(5, max);
		assertNull(max.getTarget());
		// With PvP off, bob may neither target nor hurt Rex, whose health stays 20.
		world.setPVP(false);
		assertFalse(server.target(rex, bob));
		rex.damage(5, bob);
		assertEquals(20, rex.getHealth());
		// With PvP on but alice in another world, bob's hit is refused with a message. After alice
		// logs out, bob still cannot target Rex, yet a hit of 200 kills it and no respawn starts.
		alice.teleport(new Location(server.createWorld("nether"), 0, 64, 0));
		world.setPVP(true);
		rex.damage(5, bob);
		assertEquals("You cannot damage this wolf.", last(bob));
		server.quit(alice);
		assertFalse(server.target(rex, bob));
		rex.damage(200, bob);
		assertTrue(rex.isDead());
		assertFalse(entry("Rex", alice).getRespawning());
	}

	@Test
	void aiOrder() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 352);
		// Each hit by the owner with item 352 moves the AI one step along Passive, Defensive,
		// Aggressive, Hunter, Default and back.
		for (String ai : new String[] { "Passive", "Defensive", "Aggressive", "Hunter", "Default" })
		{
			rex.damage(1, alice);
			assertEquals("You have set Rex's AI to: " + ai, last(alice));
		}
		// Both setai and ai accept upper-case type names. An unknown type lists the valid ones and
		// leaves the AI at Passive.
		server.say(alice, "/ac setai rex HUNTER");
		assertEquals("You have set Rex's AI to: Hunter", last(alice));
		server.say(alice, "/ac ai rex PASSIVE");
		assertEquals("You have set Rex's AI to: passive", last(alice));
		server.say(alice, "/ac setai rex lazy");
		assertEquals("The recognized AI types are: Default, Passive, Defensive, Aggressive, and Hunter", last(alice));
		assertEquals("Passive", entry("Rex", alice).getAI());
	}

	@Test
	void packChestRefusals() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		hold(alice, 54);
		server.interact(alice, rex);
		// Opening the chest needs the block above its spot clear and no chest on the block next to
		// it at (3, 64, 0).
		world.getBlockAt(2, 65, 0).setType(Material.STONE);
		server.say(alice, "/ac inv rex");
		assertEquals("There was not enough room to open the wolf's inventory.", last(alice));
		world.getBlockAt(2, 65, 0).setType(Material.AIR);
		world.getBlockAt(3, 64, 0).setType(Material.CHEST);
		server.say(alice, "/ac inv rex");
		assertEquals("There was not enough room to open the wolf's inventory.", last(alice));
		world.getBlockAt(3, 64, 0).setType(Material.AIR);
		server.say(alice, "/ac inv rex");
		// If the chest block is removed while it is out, the wolf loses its inventory and pack
		// status on the next inv command. The same happens on a click with 287, and makenormal
		// still succeeds.
		world.getBlockAt(2, 64, 0).setType(Material.AIR);
		server.say(alice, "/ac inv rex");
		assertEquals("Rex's inventory was removed while it was out. Rex has lost its inventory.", last(alice));
		assertFalse(entry("Rex", alice).isPackWolf());
		hold(alice, 54);
		server.interact(alice, rex);
		hold(alice, 287);
		server.interact(alice, rex);
		world.getBlockAt(rex.getLocation().add(0, -1, 0)).setType(Material.AIR);
		server.interact(alice, rex);
		assertEquals("Rex's inventory was removed while it was out. Rex has lost its inventory.", last(alice));
		hold(alice, 54);
		server.interact(alice, rex);
		hold(alice, 287);
		server.interact(alice, rex);
		world.getBlockAt(rex.getLocation().add(0, -1, 0)).setType(Material.AIR);
		server.say(alice, "/ac makenormal rex");
		assertEquals("Rex has been made into a normal companion.", last(alice));
	}

	@Test
	void maxLevelAndSlime() throws Exception
	{
		// With MaxLevel 2, the second zombie's 1001 is not added once Rex is level 2, so
		// expToLevel stays 4000 - 1001.
		write("AnimalCompanion/config.yml", "MaxLevel: 2\n");
		write("AnimalCompanion/EXPTable.yml", "Zombie: 1001\nSlime: 7\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0), max = companion(alice, "Max", 3, 0);
		spawn(CreatureType.ZOMBIE, 0, 3).damage(20, rex);
		spawn(CreatureType.ZOMBIE, 0, 3).damage(20, rex);
		assertEquals(4000 - 1001, entry("Rex", alice).getExpToLevel());
		// Max, still level 1, is credited the slime's full 7 against the level 1 threshold of
		// 1000.
		spawn(CreatureType.SLIME, 0, 3).damage(20, max);
		assertEquals(1000 - 7, entry("Max", alice).getExpToLevel());
	}

	@Test
	void defendOwnerFromAnotherOwnersWolf() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 9);
		Wolf rex = companion(alice, "Rex", 2, 0), fang = companion(bob, "Fang", 0, 3);
		server.say(alice, "/ac setai rex defensive");
		// When another owner's companion targets alice, her defensive Rex targets that wolf.
		server.target(fang, alice);
		assertSame(fang, rex.getTarget());
	}

	@Test
	void releaseOnlyThisEntry() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0), bob = join("bob", 0, 9);
		Wolf rex = companion(alice, "Rex", 2, 0), bobs = companion(bob, "Rex", 0, 9);
		// Both owners have a Rex. bob's release must kill only his wolf and leave alice's entry in
		// the list.
		server.say(bob, "/ac release rex");
		assertTrue(bobs.isDead());
		assertFalse(rex.isDead());
		assertTrue(plugin.m_Wolves.contains(entry("Rex", alice)));
	}

	@Test
	void adminRespawnKillsOnce() throws Exception
	{
		write("Permissions/permissions.yml", "alice: [ animalcompanion.respawn ]\nroot: [ animalcompanion.ownwolves, animalcompanion.register, animalcompanion.admin ]\n");
		boot("Permissions");
		Player alice = join("alice", 0, 0), root = join("root", 0, 9);
		Wolf rex = wolf(2, 0);
		rex.setTamed(true);
		rex.setOwner(alice);
		// The entry is created directly, without a taming event, under the name Unnamed; the admin
		// refers to it in lower case.
		plugin.createNew(alice, rex);
		server.say(root, "/ac respawn alice unnamed");
		assertEquals("You have killed alice's animal companion 'unnamed' and it will respawn momentarily.", last(root));
		assertTrue(rex.isDead());
		// One tick later exactly one living wolf exists, and alice is told it came back.
		tick(1);
		assertEquals(1, world.getLivingEntities().stream().filter(e -> e instanceof Wolf).count());
		assertEquals("Your animal companion 'Unnamed' has come back to you.", last(alice));
	}

	@Test
	void loadedWolfRunsOneAiTask() throws Exception
	{
		write("AnimalCompanion/config.yml", "RespawnTime: 1\n");
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 2, 0);
		// After the reload, the companion is relinked when alice joins and a tick passes. Its
		// respawn must still take exactly 20 ticks: it is away after 19 and back after the 20th.
		reboot();
		Wolf again = wolf(2, 0);
		again.setUniqueId(rex.getUniqueId());
		again.setTamed(true);
		alice = join("alice", 0, 0);
		tick(1);
		again.damage(40, DamageCause.FALL, null);
		tick(19);
		assertTrue(entry("Rex", alice).getRespawning());
		tick(1);
		assertFalse(entry("Rex", alice).getRespawning());
	}

	@Test
	void sendingWolvesPicksTheCreatureAtTheBlock() throws Exception
	{
		boot();
		Player alice = join("alice", 0, 0);
		Wolf rex = companion(alice, "Rex", 5, 0);
		// Pitch 45 aims down at a block ahead. The cow stands on that block and the zombie nearly
		// two blocks back in z, and the swing must send Rex at the cow.
		alice.teleport(new Location(world, 0, 64, 0, 0, 45));
		Location block = alice.getTargetBlock((HashSet<Byte>) plugin.m_Transparent, 200).getLocation();
		LivingEntity cow = world.spawnCreature(block.clone().add(0.5, 1, 0.5), CreatureType.COW);
		world.spawnCreature(block.clone().add(0.5, 1, -1.4), CreatureType.ZOMBIE);
		hold(alice, 287);
		server.swing(alice);
		assertSame(cow, rex.getTarget());
	}
}
