package com.elbenix.tennessee.AnimalCompanion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.EntityPlayer;
import net.minecraft.server.EntityWolf;
import net.minecraft.server.PathEntity;
import net.minecraft.server.PathPoint;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.entity.CraftWolf;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.config.Configuration;

/**
 * One companion wolf: the owner's name, the wolf's UUID, the live objects when they can be found,
 * and the state written to the owner's save file. Every constructor schedules a repeating AI task,
 * so an entry that is thrown away must be stopped with stop() or release(), or its task keeps
 * running.
 */
public class AnimalCompanionEntry {

	// FILE VARIABLES
	
	// The name of the owner.
	private String m_OwnerName = "";
	
	// The uuid of the wolf entity.
	private UUID m_WolfUUID = new UUID(0, 0);
	
	// The wolf entity that we associate with the companion.
	private Wolf m_Wolf = null;
	
	// The player that should be this wolf's owner.
	private Player m_Owner = null;
	
	// The name of this Animal Companion.
	private String m_WolfName = "";
	
	// The type of this Animal Companion.
	private String m_WolfType = "Normal";
	
	// The AI type of this companion.
	private String m_AIType = "Default";
	
	// The AI thread for this Animal Companion.
	private AI_Thread m_AIThread = null;
	
	// Whether or not this wolf was sitting at last AI Tick.
	private boolean m_WasSitting = false;
	
	// An array holding all the items in the wolf's chest (null if not a packwolf).
	private ItemStack[] m_Inventory = null;
 	
	// The location of the chest if this is a pack wolf and the inventory is currently out (null if not out)
	private Location m_Chest = null;
	
	// Is this wolf rideable?
	private boolean m_Rideable = false;
	
	// When this wolf is being forced to move along a path, the location is held here.
	private Location m_Path = null;
	
	// The level of this wolf.
	private int m_Level = 1;
	
	// The exp of this wolf.
	private int m_EXP = 0;
	
	// Variables for leveling
	
	// Damage Reduction for this level
	private double m_DamageReduction = 0.0;
	
	// Evasion % for this level
	private double m_Evasion = 0.0;
	
	// Extra bite damage for this level
	private int m_ExtraBite = 0;
	
	// Respawn information.
	
	// Time since wolf has been dead.
	private int m_DeathTime = 0;
	
	// Is this wolf set to respawn?
	private boolean m_Respawning = false;
	
	// Time in ticks when this wolf should respawn.
	private int m_RespawnTick = 0;
	
	// Location of where this wolf last was/died.
	private Location m_LastLocation = null;
	
	// Is this set to be teleported?
	private boolean m_Teleporting = false;
	
	/**
	 * A null owner leaves the owner name empty. A null wolf keeps the "Normal" type and leaves the
	 * wolf unlinked.
	 */
	public AnimalCompanionEntry(Player owner, Wolf wolf) {
		m_Owner = owner;
		
		if(m_Owner != null)
			m_OwnerName = m_Owner.getName();
 		
		m_Wolf = wolf;
		if(m_Wolf != null) {
			m_WolfUUID = m_Wolf.getUniqueId();
			m_WolfType = AnimalCompanion.plugin.getWolfType(m_Wolf);
		}
		
		m_AIThread = new AI_Thread(this);
	}
	
	/**
	 * If the UUID does not resolve to a loaded Wolf, the entry stays unlinked and the AI task
	 * looks the wolf up again each tick.
	 */
	public AnimalCompanionEntry(Player owner, UUID uuid) {
		m_Owner = owner;

		if(m_Owner != null)
			m_OwnerName = m_Owner.getName();
 		
		m_WolfUUID = uuid;
		
		Entity e = AnimalCompanion.plugin.findEntity(m_WolfUUID);
		
		if(e != null && e instanceof Wolf) {
			m_Wolf = (Wolf) e;
			m_WolfType = AnimalCompanion.plugin.getWolfType(m_Wolf);
		}
		
		m_AIThread = new AI_Thread(this);
	}
	
	public AnimalCompanionEntry(String owner, Wolf wolf) {
		m_OwnerName = owner;
 		
		m_Owner = AnimalCompanion.plugin.findPlayer(owner);
		
		m_Wolf = wolf;
		if(m_Wolf != null) {
			m_WolfUUID = m_Wolf.getUniqueId();
			m_WolfType = AnimalCompanion.plugin.getWolfType(m_Wolf);
		}
		
		m_AIThread = new AI_Thread(this);
	}
	
	public AnimalCompanionEntry(String owner, UUID uuid) {
		m_OwnerName = owner;
 		
		m_Owner = AnimalCompanion.plugin.findPlayer(owner);
		
		m_WolfUUID = uuid;
		
		Entity e = AnimalCompanion.plugin.findEntity(m_WolfUUID);
		
		if(e != null && e instanceof Wolf) {
			m_Wolf = (Wolf) e;
			m_WolfType = AnimalCompanion.plugin.getWolfType(m_Wolf);
		}
		
		m_AIThread = new AI_Thread(this);
	}
	
	/**
	 * Name-only entry with no wolf or UUID yet. loadWolfData() fills these in from the save file
	 * for this name.
	 */
	public AnimalCompanionEntry(String owner, String wolfName) {
		m_OwnerName = owner;
 		
		m_Owner = AnimalCompanion.plugin.findPlayer(owner);
		
		m_WolfName = wolfName;
		
		m_AIThread = new AI_Thread(this);
	}
	
	// Stop this entry.
	public void stop() {
		if(m_AIThread != null)
			m_AIThread.stop();
	}
	
	// Location of this wolf.
	public Location getLocation() {
		if(m_Wolf != null)
			return m_Wolf.getLocation();
		return null;
	}
	
	// Returns the owner player object (NULL if offline).
	public Player getOwner() {
		// The owner is looked up again by name while unlinked, so this returns null until that
		// player can be found.
		if(m_Owner == null)
			m_Owner = Bukkit.getServer().getPlayer(m_OwnerName);
		return m_Owner;
	}
	
	// Returns the name of the owner.
	public String getOwnerName() {
		return m_OwnerName;
	}
	
	// Checks if this wolf belongs to the specified player.
	public boolean isOwner(Player player) {
		// Checked in order: the stored owner name against the player's display name (ignoring
		// case), the linked owner object, then the wolf's own owner by object and by display name.
		if(player == null)
			return false;
		if(m_OwnerName.equalsIgnoreCase(player.getDisplayName()))
			return true;
		if(player.equals(m_Owner))
			return true;
		if(m_Wolf != null) {
			if(player.equals(m_Wolf.getOwner()))
				return true;
			if(m_Wolf.getOwner() != null)
				if(((Player)m_Wolf.getOwner()).getDisplayName().equalsIgnoreCase(player.getDisplayName()))
					return true;
		}
		return false;
	}
	
	// Checks if this wolf belongs to this player.
	public boolean isOwner(String ownerName) {
		if(ownerName == null)
			return false;
		if(m_OwnerName.equalsIgnoreCase(ownerName))
			return true;
		if(m_Wolf != null)
			if(m_Wolf.getOwner() != null)
				if(((Player)m_Wolf.getOwner()).getDisplayName().equalsIgnoreCase(ownerName))
					return true;
		return false;
	}
	
	// Checks if this is the attached wolf.
	public boolean isWolf(Wolf wolf) {
		// Falls back to the UUID so that a different Wolf object for the same entity still
		// matches.
		if(m_Wolf != null) {
			if(m_Wolf.equals(wolf))
				return true;
			else if(wolf != null)
				return wolf.getUniqueId().equals(m_WolfUUID);
			return false;
		}
		else
			return wolf.getUniqueId().equals(m_WolfUUID);
	}
	
	/**
	 * Drops the pack inventory as a chest in the wolf's block. Needs air above, because the wolf
	 * is moved up onto the chest, and no chest on the four side neighbours, so the new chest
	 * cannot join another one. Returns false without a message when the wolf is not linked.
	 */
	public boolean openInventory(Player opener) {
		if(m_Inventory == null) {
			opener.sendMessage("This wolf is not a pack wolf.");
			return false;
		}
		
		if(m_Wolf != null) {
			
			if(m_Chest != null) {
				opener.sendMessage("This wolf has already dropped its inventory.");
				return false;
			}
			
			Block block = m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation());
			
			// Check and make sure there is room for the chest.
			if(m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation().add(0, 1, 0)).getType() == Material.AIR) {
			
				// Make sure it doesn't conflict with other chests.
				if(m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation().add(1, 0, 0)).getType() != Material.CHEST &&
						m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation().add(-1, 0, 0)).getType() != Material.CHEST &&
						m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation().add(0, 0, 1)).getType() != Material.CHEST &&
						m_Wolf.getWorld().getBlockAt(m_Wolf.getLocation().add(0, 0, -1)).getType() != Material.CHEST) {
					
					block.setType(Material.CHEST);
					if(block.getState() instanceof Chest) {
						Chest chest = (Chest) block.getState();
						// Cleared first so nothing but the wolf's 27 slots ends up in the chest.
						chest.getInventory().clear();
						chest.getInventory().setContents(m_Inventory);
						
						// A non-null m_Chest marks the inventory as out. It blocks a second open
						// and makes the AI task pull the chest back once the wolf strays more than
						// 2 blocks away.
						m_Chest = block.getLocation();
						m_Wolf.teleport(m_Wolf.getLocation().add(0,1,0));
						return true;
					}
					else {
						// Could not open the chest.
						block.setType(Material.AIR);
						opener.sendMessage("Could not open the chest there.");
						return false;
					}
				}
				else {
					// there was a conflict with another chest.
					opener.sendMessage("There was not enough room to open the wolf's inventory.");
					return false;
				}
			}
			else {
				// No room on top for a chest.
				opener.sendMessage("There was not enough room to open the wolf's inventory.");
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Moves the chest contents back into the wolf and removes the block. If the block is no longer
	 * a chest, the inventory is gone for good and the wolf stops being a pack wolf. Both paths
	 * save.
	 */
	public boolean retrieveChest() {
		if(m_Chest == null)
			return false;
		
		// Grab the chest.
		Block block = m_Chest.getWorld().getBlockAt(m_Chest);
		if(block.getType() == Material.CHEST && block.getState() instanceof Chest) {
			// Open that jawn!
			Chest chest = (Chest) block.getState();
			
			// Set us up the inventory
			m_Chest = null;
			m_Inventory = chest.getInventory().getContents();
			// Emptied before the block is set to air, so the removed chest holds nothing.
			chest.getInventory().clear();
			block.setType(Material.AIR);
			
			saveWolfData();
			
			return true;
		}
		else {
			// WTF is this?
			// There is no chest.
			// We return false.
			if(getOwner() != null)
				getOwner().sendMessage(m_WolfName + "'s inventory was removed while it was out. " + m_WolfName + " has lost its inventory.");
			m_Chest = null;
			m_Inventory = null;
			
			saveWolfData();
			
			return false;
		}
	}
	
	// Get the location of this wolf's inventory box.
	public Location getChest() {
		return m_Chest;
	}
	
	// Is this a packwolf?
	public boolean isPackWolf() {
		// A wolf whose inventory is out still counts as a pack wolf.
		if(m_Chest != null || m_Inventory != null)
			return true;
		return false;
	}
	
	// Can this companion be ridden?
	public boolean isRideable() {
		return m_Rideable;
	}
	
	// Make this companion rideable.
	public void makeRideable() {
		m_Rideable = true;
	}
	
	// Is the companion mounted?
	public boolean isMounted() {
		if(m_Wolf == null)
			return false;
		
		if(m_Wolf.getPassenger() != null)
			return true;
		return false;
	}
	
	// Mount the companion.
	public boolean mount(Player player) {
		if(m_Wolf == null)
			return false;
		
		if(m_Wolf.getPassenger() != null)
			return false;
		
		m_Wolf.setPassenger(player);
		return true;
	}
	
	// Dismount the companion.
	public boolean dismount() {

		if(m_Wolf == null)
			return false;
		
		if(m_Wolf.getPassenger() == null)
			return false;
		
		if (m_Wolf.getPassenger() instanceof Player){
		
			// The rider link is cleared on the player's server entity as well as on the wolf.
			EntityPlayer p = ((CraftPlayer) m_Wolf.getPassenger()).getHandle();
			p.setPassengerOf(null);
		
		}
		
		m_Wolf.setPassenger(null);
		return true;
	}
	
	// Get the companion to move to a place.
	public void moveTo(Location loc) {
		if(m_Wolf == null)
			return;
		
		// The caller's Location is changed in place. The wolf's current pitch and yaw are copied
		// onto it, so the final teleport in run() does not turn the wolf.
		m_Path = loc;
		m_Path.setPitch(m_Wolf.getLocation().getPitch());
		m_Path.setYaw(m_Wolf.getLocation().getYaw());
		
		EntityWolf w = ((CraftWolf) m_Wolf).getHandle();
		
		PathPoint[] path = new PathPoint[1];
		// A single-point path at block coordinates. run() issues it again each tick until the wolf
		// is within one block.
		path[0] = new PathPoint(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
		w.setPathEntity(new PathEntity(path));
	}
	
	// Set sitting state
	public void setSitting(boolean sit) {
		if(m_Wolf != null)
			m_Wolf.setSitting(sit);
	}
	
	// Make this a packwolf.
	public void makePackWolf() {
		// 27 slots. The save format writes at most 27 slots and loading reads at most 81 ints,
		// which is 27 × 3.
		m_Inventory = new ItemStack[27];
	}
	
	// Force the wolf to become 'normal'
	public boolean makeNormal() {
		// Rideable is handled first and the method returns. A wolf that is both rideable and a
		// pack wolf needs a second call to lose its pack. Returns false when the wolf is unlinked
		// or is neither.
		if(m_Wolf == null)
			return false;
		
		if(isRideable()) {
			// Disembark poor user >_<
			dismount();
			m_Rideable = false;
			
			// Give him his saddle
			m_Wolf.getWorld().dropItemNaturally(m_Wolf.getLocation(), new ItemStack(329, 1));
			
			return true;
		}
		else if(isPackWolf()) {
			// Pulled back first, so items still in a placed chest are in m_Inventory before
			// everything is dropped. A chest that was removed leaves no inventory to drop.
			if(m_Chest != null)
				retrieveChest();
			
			// Give him his pack and inventory.
			m_Wolf.getWorld().dropItemNaturally(m_Wolf.getLocation(), new ItemStack(54, 1));
			
			for(int i = 0; m_Inventory != null && i < m_Inventory.length; i++) {
				if(m_Inventory[i] != null)
					m_Wolf.getWorld().dropItemNaturally(m_Wolf.getLocation(), m_Inventory[i]);
			}
			m_Inventory = null;
			
			return true;
		}
		
		return false;
	}
	
	// Checks if this is the correct wolf.
	public boolean isWolf(String name) {
		return m_WolfName.equalsIgnoreCase(name);
	}
	
	// Is the owner linked?
	public boolean isOwnerLinked() {
		return m_Owner != null;
	}
	
	// Is the wolf linked?
	public boolean isWolfLinked() {
		return m_Wolf != null;
	}
	
	// Links to the actual player object.
	// NOTE: Doesn't check if the Player is online, just that this is the correct Player.
	public boolean linkOwner(Player player) {
		if(isOwner(player)) {
			m_Owner = player;
			return true;
		}
		return false;
	}
	
	// Link to the wolf object.
	public boolean linkWolf(Wolf wolf) {
		if(isWolf(wolf)) {
			m_Wolf = wolf;
			return true;
		}
		return false;
	}
	
	// Check if the AI thread is still running, start it if it isn't.
	public void AICheck() {
		// Replaces the AI task only when there is none or the scheduler no longer holds it.
		if(m_AIThread == null || !m_AIThread.isRunning())
			m_AIThread = new AI_Thread(this);
	}
	
	// Resolves the save file for a wolf name inside the owner's folder (null if it would lie outside).
	private File getWolfDataFile(String wolfName) {
		// Save files live at <mainDirectory>/<owner>/<wolfName>.save. The canonical path must
		// start with the owner folder plus a separator, so a name such as "../x", which resolves
		// to <mainDirectory>/x.save, is rejected with null. An IO error also gives null.
		File base = new File(AnimalCompanion.mainDirectory + File.separator + m_OwnerName);
		File file = new File(base, wolfName + ".save");
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			if(file.getCanonicalPath().startsWith(basePath))
				return file;
		}
		catch (IOException e) {
		}
		return null;
	}
	
	// Sets the name of this wolf.
	public boolean setName(String name) {
		// Refuses a name that has no valid path or whose save file already exists. This includes
		// another wolf of the same owner with that name.
		File wolf_data = getWolfDataFile(name);
		
		if(wolf_data == null || wolf_data.exists())
			return false;
		
		if(m_WolfName != "") {
			// The old file is deleted before the rename. The new file is only written by
			// saveWolfData() below.
			File old_wolf_data = getWolfDataFile(m_WolfName);
		
			if(old_wolf_data != null && old_wolf_data.exists())
				old_wolf_data.delete();
		}
		
		m_WolfName = name;
		
		// Re-save the data.
		saveWolfData();
		
		return true;
	}
	
	// Gets the name of this wolf.
	public String getName() {
		return m_WolfName;
	}
	
	// Gets the damage reduction of the wolf.
	public double getDamageReduction() { return m_DamageReduction; }
	
	// Gets the chance to evade of the wolf.
	public double getEvasion() { return m_Evasion; }
	
	// Gets the extra bite damage of the wolf.
	public int getExtraDamage() { return m_ExtraBite; }
	
	// Kills the wolf for a respawn.
	public void respawn(int time) {
		// Needs a linked wolf, because its location is read here. A wolf still alive is killed
		// with damage of 200, which the plug-in's handlers let pass as its own kill; a wolf that
		// has already died is not killed again. The countdown is in AI task runs: each run adds
		// tickInterval (1) to m_DeathTime until it reaches the time given. For example,
		// respawn(200) comes back after about 200 ticks.
		m_DeathTime = 0;
		m_RespawnTick = time;
		m_Respawning = true;
		
		m_LastLocation = m_Wolf.getLocation();
		
		if(!m_Wolf.isDead())
			m_Wolf.damage(200, m_Wolf);
		
		m_Wolf = null;
		m_WolfUUID = new UUID(0,0);
		
		// Save state data.
		saveWolfData();
	}
	
	// Makes the wolf (re)exist.
	public boolean live() {
		// The permission is skipped while teleporting, because a cross-world move goes through
		// this same kill-and-respawn path. Spawns at an online owner, otherwise at the last
		// recorded location. Returns false when neither is possible, leaving the respawn flags set
		// so the AI task tries again.
		if(!AnimalCompanion.plugin.hasPermission(m_Owner, "animalcompanion.respawn") && !m_Teleporting)
			return false;
		
		// Always check if the player is online.
		if(m_Owner != null && m_Owner.isOnline()) {
			// Spawn the wolf.
			m_Wolf = (Wolf) m_Owner.getWorld().spawnCreature(m_Owner.getLocation(), CreatureType.WOLF);
			if(m_Wolf == null) {
				return false;
			}
			m_Wolf.setOwner(m_Owner);
			
			if(m_Owner != null) {
				if(!m_Teleporting)
					m_Owner.sendMessage("Your animal companion '" + m_WolfName + "' has come back to you.");
			}
		}
		else {
			// Get last know location and spawn him there (short-term instead of just never respawning)
			if(m_LastLocation == null) {
				return false;
			}
			if(m_LastLocation.getWorld() == null) {
				return false;
			}
			// The owner is not set on this path. The AI task sets it once the owner is found.
			m_Wolf = (Wolf) m_LastLocation.getWorld().spawnCreature(m_LastLocation, CreatureType.WOLF);
		}
		
		if(!m_Teleporting)
			AnimalCompanion.plugin.Console(m_WolfName + " has respawned.");
		
		// All respawn and teleport state is cleared only after a wolf exists.
		m_WolfUUID = m_Wolf.getUniqueId();
		m_DeathTime = 0;
		m_RespawnTick = 0;
		m_Respawning = false;
		m_Teleporting = false;
		m_LastLocation = null;
		
		m_Wolf.setTamed(true);
		
		// The type is applied again because the spawned wolf is a new entity with a new UUID.
		AnimalCompanion.plugin.makeWolfType(m_Wolf, m_WolfUUID, m_WolfType);
		
		// Save state data.
		saveWolfData();
		
		return true;
	}
	
	// Returns whether or not the wolf is respawning.
	public boolean getRespawning() {
		return m_Respawning;
	}
	
	// Returns whether or not the wolf is teleporting.
	public boolean getTeleporting() {
		return m_Teleporting;
	}

	// Loads the wolf data.
	public boolean loadWolfData() {
		// Reads a YAML save written by saveWolfData(). A missing UUID throws inside the try and is
		// only logged; fields not yet read keep their earlier values. A wolf that was dead at
		// shutdown is respawned at once instead of waiting out its timer.
		if(m_WolfName == "")
			return false;
			
		File wolf_data = getWolfDataFile(m_WolfName);
			
		if(wolf_data != null && wolf_data.exists()) {
			try {
				Configuration config = new Configuration(wolf_data);
				config.load();
				
				m_WolfUUID = UUID.fromString(config.getString("UUID"));
				m_WolfType = config.getString("WolfType", "Normal");
				m_AIType =  config.getString("AIType", "Default");
				m_Level = config.getInt("Level", m_Level);
				m_EXP = config.getInt("EXP", m_EXP);
				m_Respawning = config.getBoolean("Dead", false);
				m_Rideable = config.getBoolean("Rideable", false);
				
				boolean inventory = config.getBoolean("PackWolf", false);
				
				// Load last location.
				List<String> loc = config.getStringList("LastLocation", null);
				// LastLocation is [world name, x, y, z]. Lists with fewer than 4 entries are
				// ignored.
				if(loc != null && loc.size() >= 4) {
					m_LastLocation = new Location(Bukkit.getServer().getWorld(loc.get(0)), Double.valueOf(loc.get(1)), Double.valueOf(loc.get(2)), Double.valueOf(loc.get(3)));
				}
				
				// Loaded only when no inventory is held in memory, so a reload does not overwrite
				// a live inventory.
				if(inventory && m_Inventory == null) {
					// Prepare inventory before adding stuff.
					m_Inventory = new ItemStack[27];
					
					List<Integer> items = config.getIntList("Inventory", new LinkedList<Integer>());
					
					int j = 0;
					// Inventory is a flat int list with three ints per slot: type id, amount,
					// durability. Slot j starts at index i = 3j, and i < 81 caps this at 27 slots.
					for(int i = 0; i < 81 && i < items.size(); i+=3, j++) {
						// A type id of 0 marks an empty slot, matching the "0, 0, 0" written by
						// saveWolfData().
						if(items.get(i) == 0) {
							m_Inventory[j] = null;
						}
						else {
							m_Inventory[j] = new ItemStack(items.get(i), items.get(i+1), items.get(i+2).shortValue());
						}
					}
				}
				
			}
			catch (Exception e) {
				AnimalCompanion.log.severe("[AnimalCompanion" + AnimalCompanion.version + "] Wolf data loading error in wolf " + m_WolfName + " - " + e.getMessage());
			}
			
			// We connect to the wolf as it was when the server stopped.
			// Check to see if that wolf is dead.
			if(m_Respawning)
				live();
			else {
				// Check and make sure we got the wolf still.
				if(m_Wolf == null) {
					Entity e = AnimalCompanion.plugin.findEntity(m_WolfUUID);
					if(e != null && e instanceof Wolf) {
						m_Wolf = (Wolf) e;
					}
				
					AnimalCompanion.plugin.makeWolfType(m_Wolf, m_WolfUUID, m_WolfType);
				}
				else {
					AnimalCompanion.plugin.makeWolfType(m_Wolf, m_WolfUUID, m_WolfType);
				}
			}
			
			// Runs after Level is read, so the bonuses match the loaded level.
			loadLevelData();
			
			return true;
		}
		return false;
	}
	
	// Saves the wolf data.
	public void saveWolfData() {
		// The whole file is deleted and rewritten each time, with keys in the form loadWolfData()
		// reads. Write errors are only logged.
		if(m_WolfName == "")
			return;
		
		File wolf_data = getWolfDataFile(m_WolfName);
		if(wolf_data == null)
			return;
		wolf_data.delete();
		try {
			wolf_data.createNewFile();
			PrintWriter print = new PrintWriter(new FileWriter(wolf_data));
			
			print.println("UUID: " + m_WolfUUID.toString());
			print.println("WolfType: " + m_WolfType);
			print.println("AIType: " + m_AIType);
			print.println("Level: " + m_Level);
			print.println("EXP: " + m_EXP);
			print.println("Dead: " + m_Respawning);
			print.println("Rideable: " + isRideable());
			print.println("PackWolf: " + isPackWolf());
			
			// Written as [world name, x, y, z], the form loadWolfData() reads.
			if(m_LastLocation != null && m_LastLocation.getWorld() != null)
				print.println("LastLocation: [ " + m_LastLocation.getWorld().getName() + ", " + m_LastLocation.getX() + ", " + m_LastLocation.getY() + ", " + m_LastLocation.getZ() + " ]");
			
			if(m_Inventory != null) {
				String inventory = "";
				// Each slot is written as "type, amount, durability", with an empty slot as "0, 0,
				// 0". A separator goes only between slots, giving "Inventory: [ a, b, c, 0, 0, 0
				// ]" for two slots.
				for(int i = 0; i < 27 && i < m_Inventory.length; i++) {
					
					if(m_Inventory[i] != null)
						inventory += (m_Inventory[i].getTypeId() + ", " + m_Inventory[i].getAmount() + ", " + m_Inventory[i].getDurability());
					else
						inventory += "0, 0, 0";
					
					if(i + 1 < 27 && i + 1 < m_Inventory.length)
						inventory += ", ";
				}
				print.println("Inventory: [ " + inventory + " ]");
			}
			
			print.close();
		}
		catch (IOException ex) {
			AnimalCompanion.log.warning("[AnimalCompanion" + AnimalCompanion.version + "] Save error in wolf " + m_WolfName + " - " + ex.getMessage());
		}
	}
	
	// Sets the level/EXP data.
	public void setLevelData(int level, int exp) {
		m_Level = level;
		m_EXP = exp;
		
		loadLevelData();
	}
	
	public void addEXP(int to_add) {
		// EXP stops accruing at the configured max level and without the level permission.
		if(!AnimalCompanion.plugin.hasPermission(m_Owner, "animalcompanion.level"))
			return;
		
		if(AnimalCompanion.plugin.m_MaxLevel <= m_Level)
			return;
		
		m_EXP += to_add;
		
		// The threshold is level² × 1000, and EXP is cumulative, never reset. Level 1 needs more
		// than 1000 and level 2 more than 4000. At most one level is gained per call, even if
		// several thresholds are passed.
		if(m_EXP > (m_Level*m_Level*1000)) {
			m_Level++;
			
			loadLevelData();
			
			if(m_Owner != null)
				m_Owner.sendMessage("Your animal companion '" + m_WolfName + "' has leveled up to level " + m_Level + ".");
		}
	}
	
	// Loads the level data from the config file.
	public void loadLevelData() {
		// Each list holds one value per level, indexed level - 1. Levels past the end of a list
		// reuse its last value, and an empty list gives 0. Damage reduction and evasion are whole
		// percents, so 25 becomes 0.25. Bite damage is used as is. Errors are logged and leave the
		// old values.
		try {
			Configuration config = new Configuration(AnimalCompanion.LEVEL_DATA);
			config.load();
			List<Integer> dr_list = config.getIntList("DamageReduction", new LinkedList<Integer>());
			List<Integer> evasion_list = config.getIntList("Evasion", new LinkedList<Integer>());
			List<Integer> bite_list = config.getIntList("BiteDamage", new LinkedList<Integer>());
			
			// Check and see if we are on a valid level.
			if(dr_list.size() < m_Level && dr_list.size() != 0)
				m_DamageReduction = dr_list.get(dr_list.size() - 1) / 100.0;
			else if(dr_list.size() != 0)
				m_DamageReduction = dr_list.get(m_Level - 1) / 100.0;
			else
				m_DamageReduction = 0;
			
			if(evasion_list.size() < m_Level && evasion_list.size() != 0)
				m_Evasion = evasion_list.get(evasion_list.size() - 1) / 100.0;
			else if(evasion_list.size() != 0)
				m_Evasion = evasion_list.get(m_Level - 1) / 100.0;
			else
				m_Evasion = 0;
			
			if(bite_list.size() < m_Level && bite_list.size() != 0)
				m_ExtraBite = bite_list.get(bite_list.size() - 1);
			else if(bite_list.size() != 0)
				m_ExtraBite = bite_list.get(m_Level - 1);
			else
				m_ExtraBite = 0;
		}
		catch (Exception e) {
			AnimalCompanion.log.severe("[AnimalCompanion" + AnimalCompanion.version + "]" + " Level config loading error - " + e.getMessage());
		}
	}
	
	// Returns the AI Type of this wolf.
	public String getAI() {
		return m_AIType;
	}
	
	// Returns the level this Wolf is.
	public int getLevel() {
		return m_Level;
	}
	
	// Returns the experience remaining until the next level.
	public int getExpToLevel() {
		// Uses the same threshold as addEXP(). At exactly level² × 1000 this returns 0, which is
		// not yet a level-up because addEXP() needs strictly more. For example, level 2 with 3000
		// EXP gives 4000 - 3000 = 1000.
		return (m_Level*m_Level*1000) - m_EXP;
	}
	
	// Sets the AI type to the specified string.
	public boolean setAI(String ai) {
		// Matching ignores case, and the stored name has fixed capitalisation, which is what run()
		// compares against. An unknown name changes nothing and returns false.
		if(ai.equalsIgnoreCase("default")) {
			m_AIType = "Default";
			return true;
		}
		else if(ai.equalsIgnoreCase("passive")) {
			m_AIType = "Passive";
			return true;
		}
		else if(ai.equalsIgnoreCase("defensive")) {
			m_AIType = "Defensive";
			return true;
		}
		else if(ai.equalsIgnoreCase("aggressive")) {
			m_AIType = "Aggressive";
			return true;
		}
		else if(ai.equalsIgnoreCase("hunter")) {
			m_AIType = "Hunter";
			return true;
		}
		return false;
	}
	
	// Gets the target of this Animal Companion.
	public LivingEntity getTarget() {
		if(m_Wolf == null)
			return null;
		LivingEntity target = null;
		try {
			target = m_Wolf.getTarget();
		}
		catch (ClassCastException ex) {
			// A target that cannot be returned as a LivingEntity is reported as none.
			target = null;
		}
		return target;
	}
	
	// Gets the health of this Animal Companion.
	public int getHealth() {
		if(m_Wolf != null)
			return m_Wolf.getHealth();
		return 0;
	}
	
	// Sets the target of this Companion.
	public void setTarget(LivingEntity target) {
		// Null clears both target and anger. The owner may be targeted, but anger is cleared. A
		// tamed wolf whose companion belongs to this owner is dropped as a target. Anything else
		// is targeted with anger.
		if(m_Wolf == null) {
			return;
		}
		
		if(target != null) {
			if(target instanceof LivingEntity) {
				
				if(target instanceof Player) {
					if(getOwner() != null && target.getEntityId() == getOwner().getEntityId()) {
						m_Wolf.setTarget(target);
						m_Wolf.setAngry(false);
					}
					else {
						m_Wolf.setTarget(target);
					}
				}
				else if(target instanceof Wolf && ((Wolf)target).isTamed()) {
					AnimalCompanionEntry wolf = AnimalCompanion.plugin.getAnimalCompanion((Wolf) target);
					if(wolf != null && isOwner(wolf.getOwner())) {
						m_Wolf.setTarget(null);
						m_Wolf.setAngry(false);
					}
					else {
						m_Wolf.setTarget(target);
						m_Wolf.setAngry(true);
					}
				}
				else {
					m_Wolf.setTarget(target);
					m_Wolf.setAngry(true);
				}
			}
		}
		else {
			m_Wolf.setTarget(null);
			m_Wolf.setAngry(false);
		}
	}
	
	// Gets the type of Animal Companion this is.
	public String getType() {
		return m_WolfType;
	}
	
	// Teleport to this companion's owner.
	public boolean teleportToOwner() {

		// A sitting wolf is only moved within the same world and under 50 blocks, and false is
		// returned otherwise. A standing wolf in another world is killed and respawned at its
		// owner through live(). A standing wolf in the same world is teleported at any distance.
		if( m_Wolf != null)
        {
                if( m_Owner != null)
                {
                        if( m_Wolf.isSitting())
                        {      
                                if( m_Wolf.getWorld().getName() == m_Owner.getWorld().getName() && m_Wolf.getLocation().distance( m_Owner.getLocation()) < 50.0)
                                {
                                       
                                       m_Wolf.teleport( m_Owner);
                                       return true;
                                       
                                }
                                else
                                {
                                	return false;
                                }
                                
                        }
                        else
                        {
                            
                        	if( m_Wolf.getWorld().getName() != m_Owner.getWorld().getName())
                                {
                                        /*
                                         * Wolf is in another world. Respawn it.
                                         */
                                	
                                	int health = m_Wolf.getHealth();
                                	
                                	// Set before the kill so live() skips the permission check and
                                	// the messages.
                                	m_Teleporting = true;
                                        m_Wolf.damage( 200, m_Wolf);
                                        
                                        m_Wolf = null;
                                        
                                        if( live())
                                        {
                                                // The old health is carried over to the new wolf.
                                                m_Wolf.setHealth( health);
                                        
                                        }
                                        else
                                        {
                                        	// The spawn failed, so the AI task keeps retrying
                                        	// through the respawn countdown.
                                        	m_Respawning = true;
                                        }
                                        
                                        return true;
                                }
                                else
                                {
                                        /*
                                         * Wolf is in the same world. Teleport him
                                         * to you.
                                         */
                                
                                	 m_Wolf.teleport( m_Owner);
                                     return true;
                                }
                                
                        }
                }
                
        }

		return false;
	}
	
	// Release the current wolf from the current owner's control.
	public void release() {
		
		// Drops saddle or pack first. Then it kills the wolf while this entry is still listed and
		// linked, so the damage of 200 passes as the plug-in's own kill, removes this entry, stops
		// the AI task and deletes the save file.
		makeNormal();
		
		if(m_Wolf != null) {
			
			m_Wolf.damage(200, m_Wolf);
			
			// The reference is cleared after the kill, so this entry no longer points at the
			// dead wolf.
			m_Wolf = null;
			m_WolfUUID = new UUID(0, 0);
		}
		
		AnimalCompanion.plugin.m_Wolves.remove(this);
		
		stop();
		
		File wolf_data = getWolfDataFile(m_WolfName);
		if(wolf_data != null)
			wolf_data.delete();
	}
	
	/*************************
	 * 
	 * The remote thread stuff
	 * 
	 *************************/
	
	// Runs the AI related to the Animal Companion.
	private class AI_Thread implements Runnable {

		/**
		 * A sync repeating task that runs every tick on the server thread from the moment it is
		 * created.
		 */
		private AnimalCompanionEntry parent = null;
		private int tickInterval = 1; // Ticks between interval.
		private int thread_id = 0; // The ID of the thread for stopping later.
		
		private Location m_LastDirection;
		
		public AI_Thread(AnimalCompanionEntry entry) {
			parent = entry;
			thread_id = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(AnimalCompanion.plugin, this, tickInterval, tickInterval);
		}
		
		public boolean isRunning() {
			return Bukkit.getServer().getScheduler().isQueued(thread_id);
		}

		// Where the magic happens!
		public void run() {
			// Order per tick: pull back an out-of-range chest, run the respawn countdown, relink
			// wolf and owner, follow across worlds, feed, handle riding and forced paths, then the
			// AI type.
			if(parent == null) {
				stop();
				return;
			}
			
			// Instantly kick the wolf if it is not allowed to be where it is. A wolf in another
			// world than its chest is too far from it.
			if(parent.m_Chest != null &&
					(parent.m_Respawning ||
						parent.m_Teleporting ||
							parent.m_Wolf != null &&
									(parent.m_Chest.getWorld() != parent.m_Wolf.getWorld() ||
									parent.m_Chest.distance(parent.m_Wolf.getLocation()) > 2.0))) {
				// Also pulled back while dead or teleporting, because then the wolf is not beside
				// its chest.
				parent.retrieveChest();
				if(parent.getOwner() != null)
					parent.getOwner().sendMessage(parent.getName() + " moved too far from its inventory.");
			}
			
			// Check for respawn first (wolf shouldn't have to be available)
			if(parent.m_Respawning || parent.m_Teleporting) {
				// Increase the time for respawning.
				parent.m_DeathTime += tickInterval;
				
				// Check to see if the time is greater than the set time, if so, re-spawn the wolf.
				if(parent.m_RespawnTick <= parent.m_DeathTime) {
					// Nothing below runs while dead, since it needs a live wolf.
					parent.live();
				}
				return;
			}
			
			// Get the wolf if we don't have it.
			if(parent.m_Wolf == null)
				parent.m_Wolf = (Wolf) AnimalCompanion.plugin.findEntity(parent.m_WolfUUID);
			
			// If we got the wolf.
			if(parent.m_Wolf != null) {
				
				// 20 × 60 = 1200 ticks of fire, refreshed every tick, so it never burns out.
				if(parent.m_WolfType.equalsIgnoreCase("HellHound") && AnimalCompanion.plugin.wolfHandler != null)
					parent.m_Wolf.setFireTicks(20*60);
				
				if(parent.m_Owner == null)
					parent.m_Owner = Bukkit.getServer().getPlayer(parent.m_OwnerName);
				
				if(parent.m_Owner != null) {
					
					if(parent.m_Wolf.getOwner() == null)
						parent.m_Wolf.setOwner(parent.m_Owner);
					
					// Check to see if the owner has followed us. (Using 'animalcompanion.multiworld')
					if(AnimalCompanion.plugin.hasPermission(parent.getOwner(), "animalcompanion.multiworld") && !parent.m_WasSitting) {
						
						// Only a wolf that was standing at the last tick follows. A wolf left
						// sitting stays behind.
						if(parent.m_Wolf.getWorld().getName() != parent.m_Owner.getWorld().getName()) {
							// We need to move.
							parent.m_Wolf.setSitting(false);
							// Sitting was cleared just above, so this takes the cross-world
							// respawn branch rather than the sitting branch, which returns false
							// across worlds.
							parent.teleportToOwner();
							parent.m_Owner.sendMessage(parent.m_WolfName + " has followed you to " + parent.m_Owner.getWorld().getName() + ".");
							
							// A failed respawn leaves the wolf unlinked.
							if(parent.m_Wolf == null) {
								return;
							}
						}
					}
				}
				
				// Recorded after the follow check, so that check uses the previous tick's state.
				parent.m_WasSitting = parent.m_Wolf.isSitting();
				
				// Check and make sure we are not targeting one of our own wolves.
				if(parent.getTarget() != null && parent.getTarget() instanceof Wolf) {
					Wolf targetWolf = (Wolf) parent.getTarget();
					// Check to see if we are targeting one of our own wolves.
					if(targetWolf.getOwner() != null) {
						// Owners are compared as objects.
						if(targetWolf.getOwner() == parent.m_Wolf.getOwner()) {
							parent.setTarget(null);
						}
					}
				}
				
				// Check to see if this wolf has been feed.
				if(AnimalCompanion.plugin.m_HungryWolf && parent.m_Wolf.getHealth() < 20) {
					// Check to see if there is meat laying around.
					List<Entity> targets = parent.m_Wolf.getNearbyEntities(1, 1, 1);
					
					// Only when the hungry option is on and health is below 20, and only items
					// within 1 block.
					for(int i = 0; i < targets.size(); i++) {
						if(targets.get(i) instanceof Item) {
							ItemStack item = ((Item)targets.get(i)).getItemStack();
							// These two item ids are the only food accepted.
							if(item.getTypeId() == 319 || item.getTypeId() == 320) {
								// Make the wolf full's count.
								if(item.getAmount() > 0) {
									// Eat it and heal.
									parent.m_Wolf.setHealth(parent.m_Wolf.getHealth() + 3);
									parent.m_Wolf.getWorld().playEffect(targets.get(i).getLocation(), Effect.CLICK1, 1);
									
									// One item of the stack is eaten. The last one is removed by force instead of having to wait for bukkit to realize the item was picked up.
									if(item.getAmount() > 1)
										item.setAmount(item.getAmount() - 1);
									else
										targets.get(i).remove();
									
									if(parent.m_Wolf.getHealth() > 20)
										parent.m_Wolf.setHealth(20);
									
									// At most one item is eaten per tick.
									break;
								}
							}
						}
					}
				}
				
				// This stops the wolf from pathing. This also stops the wolf from sitting. We need to do this for rideable wolves.
				if(parent.isMounted() && parent.getOwner() != null) {
					
					// Clearing the path every tick while ridden stops the wolf's own pathing and
					// sitting, so it moves only along the forced path.
					EntityWolf w = ((CraftWolf) parent.m_Wolf).getHandle();
					w.pathEntity = null;
					
				}
				
				// We are being controlled though the path point.
				if(parent.m_Path != null && parent.isMounted()) {
					// Keep moving towards the path point until within one block of it.
					if(parent.m_Path.distance(parent.m_Wolf.getLocation()) > 1) {
						// moveTo() is issued again each tick until the wolf is within 1 block,
						// then the wolf is snapped onto the point.
						parent.moveTo(parent.m_Path);
						m_LastDirection = parent.m_Wolf.getEyeLocation();
					}
					else {
						parent.m_Wolf.teleport(parent.m_Path);
						
						if(m_LastDirection != null) {
							parent.m_Wolf.getEyeLocation().setPitch(m_LastDirection.getPitch());
							parent.m_Wolf.getEyeLocation().setYaw(m_LastDirection.getYaw());
						}
					}
					
					if(parent.getTarget() != null)
						parent.setTarget(null);
					
					// Returns before the AI types, so a ridden wolf on a path never fights. A path
					// left over once the wolf is no longer mounted is dropped.
					return;
				}
				else if(parent.m_Path != null)
					parent.m_Path = null;
				
				// If we are 'passive' or sitting, don't do anything.
				if(parent.m_AIType.equalsIgnoreCase("Passive") || parent.m_Wolf.isSitting()) {
					// Drop any target we have.
					if(parent.getTarget() != null || parent.m_Wolf.isAngry()) {
						// Anger alone also triggers the clear.
						parent.setTarget(null);
					}
					return;
				}
				else if(parent.m_AIType.equalsIgnoreCase("Default")) {	// We are 'default', just tame.
					
					// do nothing really.
					
					return;
				}
				// 'Aggressive' means that he attacks mobs around him.
				else if(parent.m_AIType.equalsIgnoreCase("Aggressive")) {
					
					// 'Center' all checks at the wolf, within the configured target range.
					double range = AnimalCompanion.plugin.m_WolfTargetRange;
					// A cube of the configured range centred on the wolf. The owner as target
					// counts as having no target.
					List<Entity> targets = parent.m_Wolf.getNearbyEntities(range, range, range);
					
					// Check our current target
					if(parent.getTarget() != null && !(parent.getTarget() instanceof Player && parent.isOwner((Player)parent.getTarget()))) {
						
						// Search if there is still a valid enemy target to target.
						for(int i = 0; i < targets.size(); i++) {
							
							if(targets.get(i) instanceof LivingEntity && !(targets.get(i) instanceof Player)) {
								if( (targets.get(i) instanceof Zombie ||			// If dis is a Zombie.
										targets.get(i) instanceof Skeleton ||		// Or it is a Skeleton
										targets.get(i) instanceof Spider || 		// Or it is a Spider.
										targets.get(i) instanceof Creeper || 	// Or it is a creeper hahahaha
										targets.get(i) instanceof Slime || 		// OR IT IS A...A F***ING SLIME!
										(targets.get(i) instanceof PigZombie && 				// OR IT IS A ZOMBIE PIG MAN
												((PigZombie)targets.get(i)).isAngry()) ||		// Who's been hit!
										(targets.get(i) instanceof Wolf && 					// Or it is a wolf
												((Wolf)targets.get(i)).isAngry())					// Who's angry!
								)) {
									if(targets.get(i) instanceof Wolf) {
										if(((Wolf)targets.get(i)).isTamed()) {
											continue;
										}
									}
									
									// The current target is kept while any hostile, untamed mob is
									// in range, not only while the target itself is near.
									return;	// Return, since we want to save the target, or the most relevant target.
								}
							}
						}
						
						// If we didn't return before this, we want to remove the target since there is no valid enemies nearby.
						parent.setTarget(null);
					}
					else {
						// If we have not target, let's find one!
						for(int i = 0; i < targets.size(); i++) {
							
							if(targets.get(i) instanceof LivingEntity && !(targets.get(i) instanceof Player)) {
								if( (targets.get(i) instanceof Zombie ||			// If dis is a Zombie.
										targets.get(i) instanceof Skeleton ||		// Or it is a Skeleton
										targets.get(i) instanceof Spider || 		// Or it is a Spider.
										targets.get(i) instanceof Creeper || 	// Or it is a creeper hahahaha
										targets.get(i) instanceof Slime || 		// OR IT IS A...A F***ING SLIME!
										(targets.get(i) instanceof PigZombie && 				// OR IT IS A ZOMBIE PIG MAN
												((PigZombie)targets.get(i)).isAngry()) ||		// Who's been hit!
										(targets.get(i) instanceof Wolf && 					// Or it is a wolf
												((Wolf)targets.get(i)).isAngry())					// Who's angry!
								)) {
									if(targets.get(i) instanceof Wolf) {
										if(((Wolf)targets.get(i)).isTamed()) {
											continue; // We won't target other tames wolves.
										}
									}
							
									// Takes the first match in the order nearby entities are
									// returned.
									parent.setTarget((LivingEntity) targets.get(i));
									
									return;	// Return, since we want to save the target, or the most relevant target.
								}
							}
						}
						
						// Nothing valid nearby, clear the target.
						parent.setTarget(null);
					}
				}
				else if(parent.m_AIType.equalsIgnoreCase("Hunter")) {
					
					// Only passive farm animals count. Unlike Aggressive, finding nothing here
					// leaves the target unchanged.
					double range = AnimalCompanion.plugin.m_WolfTargetRange;
					List<Entity> targets = parent.m_Wolf.getNearbyEntities(range, range, range);
					

					// Check our current target
					if(parent.getTarget() != null && !(parent.getTarget() instanceof Player && parent.isOwner((Player)parent.getTarget()))) {
						
						// Search if there is still a valid enemy target to target.
						for(int i = 0; i < targets.size(); i++) {
							
							if(targets.get(i) instanceof LivingEntity && !(targets.get(i) instanceof Player)) {
								if( (targets.get(i) instanceof Cow ||			// If dis is a Cow.
										targets.get(i) instanceof Chicken ||		// Or it is a Chicken
										targets.get(i) instanceof Pig || 		// Or it is a Pig...mhmmmm pork chops(om nom nom)....Sorry what?
										targets.get(i) instanceof Sheep 	 		// Or it is a Sheep. Yeah. I'm runnin' with the sheep! BAAAAaaaaaaaa.... 

								)) {							

									return;	// Return, since we want to save the target, or the most relevant target.
								}
							}
						}
						
						// If we didn't return before this, we want to remove the target since there is no valid enemies nearby.
						parent.setTarget(null);
					}
					else {
						// If we have not target, let's find one!
						for(int i = 0; i < targets.size(); i++) {
							
							if(targets.get(i) instanceof LivingEntity && !(targets.get(i) instanceof Player)) {
								if( (targets.get(i) instanceof Cow ||			// If dis is a Cow.
										targets.get(i) instanceof Chicken ||		// Or it is a Chicken
										targets.get(i) instanceof Pig || 		// Or it is a Pig...mhmmmm pork chops(om nom nom)....
										targets.get(i) instanceof Sheep  					// Or it is a Sheep. Yeah. I'm runnin' with the sheep! BAAAAaaaaaaaa.... 

								)) {
									
							
									parent.setTarget((LivingEntity) targets.get(i));
									
									return;	// Return, since we want to save the target, or the most relevant target.
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Cancels by the id returned when the task was scheduled.
		 */
		public void stop() {
			Bukkit.getServer().getScheduler().cancelTask(thread_id);
		}
		
	}
}
