/*
 * Runs a server plugin that tracks tamed wolves as companion entries. On enable it writes default
 * config, level and EXP files when they are absent, reads them into the public option fields,
 * rebuilds the in-memory wolf list from per-player save folders, schedules a repeating autosave
 * and registers its listeners. The list m_Wolves is the shared state that the lookup, counting,
 * save and inventory-return methods all walk in list order. Time options are kept in ticks after
 * the seconds read from file are multiplied by 20. On disable it returns chests, saves every wolf
 * and cancels the autosave task.
 */
package com.elbenix.tennessee.AnimalCompanion;

import com.elbenix.tennessee.AdvancedMobs.AdvancedMobs;
import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

/**
 * Plugin entry point that holds every option and the wolf list; the listeners and the autosave
 * task get this instance through their constructors.
 */
public class AnimalCompanion extends JavaPlugin
{
	/**
	 * Static handle to the running instance; it stays null until onEnable assigns it as its first
	 * step.
	 */
	public static AnimalCompanion plugin;
	/**
	 * Stays null when AdvancedMobs is not installed; getWolfType then reports every wolf as
	 * Normal, and makeWolfType retries the lookup.
	 */
	public AdvancedMobs wolfHandler = null;
	/**
	 * Null when no Permissions plugin is present, which switches hasPermission to its built-in
	 * fallback rules.
	 */
	public PermissionHandler permsHandler = null;
	/**
	 * Appears in the prefix of every log message this plugin writes.
	 */
	public static String version = "0.3.2";
	/**
	 * Relative to the server's working directory; loadWolves also scans it as a root, where each
	 * subfolder is one player's save folder.
	 */
	static String mainDirectory = "plugins/AnimalCompanion";
	public static File CONFIG = new File(mainDirectory + File.separator + "config.yml");
	public static File LEVEL_DATA = new File(mainDirectory + File.separator + "LevelData.yml");
	public static File EXP_DATA = new File(mainDirectory + File.separator + "EXPTable.yml");
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Task id returned by the scheduler in onEnable, kept so that onDisable can cancel the
	 * autosave.
	 */
	int autoSaveId = 0;
	// Event stuff
	public final AnimalCompanionEntityListener m_EntityListener = new AnimalCompanionEntityListener(this);
	/**
	 * The listeners are built with this plugin when the instance is created, but they receive no
	 * events until onEnable registers them.
	 */
	public final AnimalCompanionWorldListener m_WorldListener = new AnimalCompanionWorldListener(this);
	public final AnimalCompanionPlayerListener m_PlayerListener = new AnimalCompanionPlayerListener(this);
	// Config Options
	public int m_WolfCap = 3;
	/**
	 * Kept in ticks; loadConfig reads the value in seconds and multiplies it by 20, so the default
	 * of 1200 ticks matches RespawnTime: 60 in the generated config.
	 */
	public int m_RespawnTime = 1200; 
	public boolean m_RespawnOn = true;
	public int m_MaxFireTicks = 20;
	public int m_FallDamageReduction = 6;
	public boolean m_OfflineProtection = true;
	public boolean m_PvPProtection = true;
	/**
	 * Replaced wholesale by the list read from config; this empty list is only the fallback when
	 * the key is absent.
	 */
	public List<String> m_DamageImmunities = new LinkedList<String>();
	public int m_MaxLevel = 10;
	/**
	 * Held in ticks: 600 seconds at 20 ticks per second. This matches the AutoSaveDelay default
	 * written to the new config file.
	 */
	public int m_AutoSaveDelay = 600 * 20;
	public boolean m_AutoSaveDisplay = true;
	public double m_WolfTargetRange = 15.0;
	public boolean m_HungryWolf = false;
	public int m_LeashItem = 287;
	public boolean m_RenameOnTame = true;
	public boolean m_RidingWolves = false;
	public boolean m_PackWolves = true;
	// EXP Table options
	public int m_EXP_Sheep = 1;
	/**
	 * Experience values per creature kind, overwritten from EXPTable.yml by loadConfig; each
	 * default here equals the value written to a newly created table.
	 */
	public int m_EXP_Cow = 1;
	public int m_EXP_Pig = 1;
	public int m_EXP_Chicken = 1;
	public int m_EXP_Squid = 2;
	public int m_EXP_Wolf = 7;
	public int m_EXP_Zombie = 10;
	public int m_EXP_Skeleton = 10;
	public int m_EXP_Spider = 10;
	public int m_EXP_Creeper = 15;
	public int m_EXP_PigZombie = 20;
	public int m_EXP_Ghast = 30;
	public int m_EXP_Giant = 40;
	public int m_EXP_Slime = 10;
	// Holds the list of wolves owned on the server
	List<AnimalCompanionEntry> m_Wolves = new LinkedList<AnimalCompanionEntry>();
	// Set of transparent blocks
	Set<Byte> m_Transparent = new HashSet<Byte>();
	
	// Sets up the transparent block list
	public void setupTransparent()
	{
		// Entries are stored as byte ids in a HashSet, so calling this method again leaves the set
		// unchanged.
		m_Transparent.add((byte)0);
		m_Transparent.add((byte)8);
		m_Transparent.add((byte)9);
		m_Transparent.add((byte)18);
		m_Transparent.add((byte)20);
		m_Transparent.add((byte)26);
		m_Transparent.add((byte)27);
		m_Transparent.add((byte)28);
		m_Transparent.add((byte)31);
		m_Transparent.add((byte)32);
		m_Transparent.add((byte)34);
		m_Transparent.add((byte)37);
		m_Transparent.add((byte)38);
		m_Transparent.add((byte)39);
		m_Transparent.add((byte)40);
		m_Transparent.add((byte)44);
		m_Transparent.add((byte)50);
		m_Transparent.add((byte)51);
		m_Transparent.add((byte)55);
		m_Transparent.add((byte)59);
		m_Transparent.add((byte)63);
		m_Transparent.add((byte)65);
		m_Transparent.add((byte)66);
		m_Transparent.add((byte)68);
		m_Transparent.add((byte)69);
		m_Transparent.add((byte)70);
		m_Transparent.add((byte)72);
		m_Transparent.add((byte)75);
		m_Transparent.add((byte)76);
		m_Transparent.add((byte)77);
		m_Transparent.add((byte)78);
		m_Transparent.add((byte)83);
		m_Transparent.add((byte)85);
		m_Transparent.add((byte)90);
		m_Transparent.add((byte)92);
		m_Transparent.add((byte)93);
		m_Transparent.add((byte)94);
	}
	// Called when the plugin is enabled
	public void onEnable()
	{
		// Sets this static variable to reference this plugin
		this.plugin = this;
		// Checks for/creates the entire necessary file structure
		new File(mainDirectory).mkdir();
		// Each data file is generated only when it is absent, so edits to existing files are never
		// overwritten; apart from DamageImmunities, the config values written here match the field
		// defaults.
		if (!CONFIG.exists())
		{
			try
			{
				// createNewFile makes an empty file, which the FileWriter then fills. An
				// IOException skips the rest of the block, and loadConfig later falls back to
				// field defaults for any key it cannot read.
				CONFIG.createNewFile();
				PrintWriter print = new PrintWriter(new FileWriter(CONFIG));
				
				print.println("#The maximum number of wolves that anyone in the server can have, without the 'animalcompanion.infinitewolves' permission");
				// println already ends the line, so the extra CRLF leaves a blank line between
				// entries.
				print.println("WolfCap: 3\r\n");
				
				print.println("#Respawn time in seconds for a wolf to come back after dieing");
				print.println("RespawnTime: 60\r\n");
				
				print.println("#If wolves can even respawn at all");
				print.println("RespawnOn: true\r\n");
				
				print.println("#The maximum number of ticks of fire that a wolf can take from one fire source");
				print.println("MaxFireTicks: 20\r\n");
				
				print.println("#The amount of damage that is reduced after a fall, 6 equals 3 hearts.");
				print.println("FallDamageReduction: 6\r\n");
				
				print.println("#With this on, your wolf will be invincible when you are offline, but also will not attack anything");
				print.println("OfflineProtection: true\r\n");
				
				print.println("#With this turn on, you will not be able to damage your wolf accidentally, nor will other players if the area isn't PvP enabled");
				print.println("PvPProtection: true\r\n");
				
				print.println("#The list of immunities that wolves normally have against damage types/r/n#Damage Types: Contact, Attack, Projectile, Fire, FireTick, Lava, Suffocation, Drowning, Fall, Explosion, Lightning, Void");
				print.println("DamageImmunities: [ Contact, Suffocation, Drowning, Void, Fire, Lava ]\r\n");
				
				print.println("#This is the max level any wolf can reach");
				print.println("MaxLevel: 10\r\n");
				
				print.println("#This is the max range of an aggressive or hunter wolve's targetting");
				print.println("WolfTargetRange: 15.0\r\n");
				
				print.println("#This is the delay in seconds between autosaves");
				print.println("AutoSaveDelay: 600\r\n");
				
				print.println("#Controls if the message will be shown in the console when the plugin auto saves");
				print.println("AutoSaveDisplay: true\r\n");
				
				print.println("#If turned on, wolves will automatically eat any cooked or raw pork they find on the ground nearby");
				print.println("HungryWolf: false\r\n");
				
				print.println("#This is the ID of the item used to control a wolf, the default is string (287)");
				print.println("LeashItem: 287\r\n");
				
				print.println("#If turned on, you will be prompted to rename your wolf immediately upon taming it");
				print.println("RenameOnTame: true\r\n");
				
				print.println("#This sets if you any players are allowed to ride wolves.");
				print.println("RidingWolves: false\r\n");
				
				print.println("#This sets if any players are allowed to store items in their wolves");
				print.println("PackWolves: true\r\n");
	
				print.close();
				log.info("[AnimalCompanion" + version + "] New config file created.");
			}
			catch (IOException ex)
			{
				log.warning("[AnimalCompanion" + version + "] Config creation error - " + ex.getMessage());
			}
		}
		else
		{
			// An existing config is left as it is; its values are read later by loadConfig.
			log.info("[AnimalCompanion" + version + "] Loaded existing config file");
		}
		if (!LEVEL_DATA.exists())
		{
			try
			{
				LEVEL_DATA.createNewFile();
				PrintWriter print = new PrintWriter(new FileWriter(LEVEL_DATA));
				// Each list holds one value per level, with the first entry being level 1; this
				// class only writes these lists and never reads them.
				print.println("#Each of the values shows up in a list, going from level 1 to level 10 (or higher if more are added)\r\n" +
						"#Example: [ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 ]\r\n\r\n");
				
				print.println("#This is the percentage of damage that is negated at each level");
				print.println("DamageReduction: [ 0, 10, 10, 10, 20, 20, 35, 35, 50, 50 ]\r\n");
				
				print.println("#This is the chance that a wolf will completely negate an attack, including an explosion");
				print.println("Evasion: [ 0, 0, 0, 10, 10, 10, 10, 20, 20, 20 ]\r\n");
				
				print.println("#This is the amount of extra damage a bite from this wolf will cause, measured in half hearts");
				print.println("BiteDamage: [ 0, 0, 1, 1, 1, 2, 2, 2, 2, 3 ]\r\n");
				
				print.close();
				log.info("[AnimalCompanion" + version + "] New level data file created.");
			}
			catch (IOException ex)
			{
				log.warning("[AnimalCompanion" + version + "] Level data creation error - " + ex.getMessage());
			}
		}
		if (!EXP_DATA.exists())
		{
			try
			{
				EXP_DATA.createNewFile();
				PrintWriter print = new PrintWriter(new FileWriter(EXP_DATA));
				
				print.println("#The following values determine how much exp is gained by a wolf when it kills that specific creature.\r\n\r\n");
				print.println("Sheep: 1");
				print.println("Cow: 1");
				print.println("Pig: 1");
				print.println("Chicken: 1");
				print.println("Squid: 2");
				print.println("Wolf: 7");
				print.println("Zombie: 10");
				print.println("Skeleton: 10");
				print.println("Spider: 10");
				print.println("Creeper: 15");
				print.println("PigZombie: 20");
				print.println("Ghast: 30");
				print.println("Giant: 40");
				print.println("Slime: 10");
				
				print.close();
				log.info("[AnimalCompanion" + version + "] New EXP data file created.");
			}
			catch (IOException ex)
			{
				log.warning("[AnimalCompanion" + version + "] EXP data creation error - " + ex.getMessage());
			}
		}
	    // A plugin lookup returns null when that plugin is not installed; the cast passes the null
	    // through, and the handler field stays null.
	    wolfHandler = (AdvancedMobs) this.getServer().getPluginManager().getPlugin("AdvancedMobs");
		Permissions permissions = (Permissions) this.getServer().getPluginManager().getPlugin("Permissions");
		if (permissions != null)
			permsHandler = permissions.getHandler();
		else
			log.info("[AnimalCompanion" + version + "] No Permissions plugin found.");
		if (wolfHandler == null)
			log.info("[AnimalCompanion" + version + "] No AdvancedMobs plugin found.");
		// Options must be loaded before scheduling, because m_AutoSaveDelay serves as both the
		// first delay and the repeat period: AutoSaveDelay: 600 gives 12000 ticks, which is 600
		// seconds at 20 ticks per second.
		loadConfig();
		loadWolves();
		autoSaveId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new AnimalCompanionAutoSave(this), m_AutoSaveDelay, m_AutoSaveDelay);
		// Damage events are registered at Lowest priority, and every other event at High.
		this.getServer().getPluginManager().registerEvent(Event.Type.ENTITY_DAMAGE, this.m_EntityListener, Event.Priority.Lowest, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.ENTITY_TARGET, this.m_EntityListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.ENTITY_DEATH, this.m_EntityListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PROJECTILE_HIT, this.m_EntityListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.ENTITY_TAME, this.m_EntityListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.WORLD_LOAD, this.m_WorldListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.CHUNK_LOAD, this.m_WorldListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.WORLD_UNLOAD, this.m_WorldListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PLAYER_INTERACT_ENTITY, this.m_PlayerListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PLAYER_ANIMATION, this.m_PlayerListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PLAYER_CHAT, this.m_PlayerListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PLAYER_COMMAND_PREPROCESS, this.m_PlayerListener, Event.Priority.High, this);
		this.getServer().getPluginManager().registerEvent(Event.Type.PLAYER_LOGIN, this.m_PlayerListener, Event.Priority.High, this);
		log.info("[AnimalCompanion" + version + "] Loaded and Enabled.");
		setupTransparent();
	}
	// Loads the options from the config file
	@SuppressWarnings("deprecation")
	public void loadConfig()
	{
		// Each file is read in its own try block, so a failure in config.yml still lets
		// EXPTable.yml load; fields that were not yet assigned when an exception hits keep their
		// previous values.
		try
		{
			Configuration config = new Configuration(AnimalCompanion.CONFIG );
			config.load();
			m_WolfCap = config.getInt("WolfCap", m_WolfCap);
			// The default is converted back to seconds for the lookup, and the result is
			// multiplied by 20: RespawnTime: 60 gives 1200 ticks, and an absent key keeps 1200.
			m_RespawnTime = config.getInt("RespawnTime", m_RespawnTime / 20) * 20;
			m_RespawnOn = config.getBoolean("RespawnOn", m_RespawnOn);
			m_MaxFireTicks = config.getInt("MaxFireTicks", m_MaxFireTicks);
			m_FallDamageReduction = config.getInt("FallDamageReduction", m_FallDamageReduction);
			m_PvPProtection = config.getBoolean("PvPProtection", m_PvPProtection);
			m_OfflineProtection = config.getBoolean("OfflineProtection", m_OfflineProtection);
			m_DamageImmunities = config.getStringList("DamageImmunities", m_DamageImmunities);
			m_MaxLevel = config.getInt("MaxLevel", m_MaxLevel);
			m_WolfTargetRange = config.getDouble("WolfTargetRange", m_WolfTargetRange);
			m_AutoSaveDelay = config.getInt("AutoSaveDelay", m_AutoSaveDelay / 20) * 20;
			m_AutoSaveDisplay = config.getBoolean("AutoSaveDisplay", m_AutoSaveDisplay);
			m_HungryWolf = config.getBoolean("HungryWolf", m_HungryWolf);
			m_LeashItem = config.getInt("LeashItem", m_LeashItem);
			m_RenameOnTame = config.getBoolean("RenameOnTame", m_RenameOnTame);
			m_RidingWolves = config.getBoolean("RidingWolves", m_RidingWolves);
			m_PackWolves = config.getBoolean("PackWolves", m_PackWolves);
		}
		catch (Exception e)
		{
			log.severe("[AnimalCompanion" + version + "] Config loading error - " + e.getMessage());
		}
		try
		{
			Configuration config = new Configuration(AnimalCompanion.EXP_DATA );
			config.load();
			m_EXP_Chicken = config.getInt("Chicken", m_EXP_Chicken);
			m_EXP_Cow = config.getInt("Cow", m_EXP_Cow);
			m_EXP_Creeper = config.getInt("Creeper", m_EXP_Creeper);
			m_EXP_Ghast = config.getInt("Ghast", m_EXP_Ghast);
			m_EXP_Giant = config.getInt("Giant", m_EXP_Giant);
			m_EXP_Pig = config.getInt("Pig", m_EXP_Pig);
			m_EXP_PigZombie = config.getInt("PigZombie", m_EXP_PigZombie);
			m_EXP_Sheep = config.getInt("Sheep", m_EXP_Sheep);
			m_EXP_Skeleton = config.getInt("Skeleton", m_EXP_Skeleton);
			m_EXP_Spider = config.getInt("Spider", m_EXP_Spider);
			m_EXP_Squid = config.getInt("Squid", m_EXP_Squid);
			m_EXP_Wolf = config.getInt("Wolf", m_EXP_Wolf);
			m_EXP_Zombie = config.getInt("Zombie", m_EXP_Zombie);
			m_EXP_Slime = config.getInt("Slime", m_EXP_Slime);
		}
		catch (Exception e)
		{
			log.severe("[AnimalCompanion" + version + "] EXP data loading error - " + e.getMessage());
		}
	}
	// Loads all the wolf saves
	public void loadWolves()
	{
		// Top-level plain files such as the .yml files are skipped. Every regular file inside each
		// subfolder becomes one entry owned by that subfolder's name.
		File main = new File(mainDirectory);
		if (main.isDirectory())
		{
			File[] player_list = main.listFiles();
			for (int i = 0; i < player_list.length; i++)
			{
				if (player_list[i].isDirectory())
				{
					File[] wolf_list = player_list[i].listFiles();
					for (int j = 0; j < wolf_list.length; j++)
					{
						if (wolf_list[j].isFile())
						{
							// The wolf name is the file name with a trailing .save removed, and a
							// file without that suffix keeps its whole name. Example: folder p1
							// holding Rex.save gives an entry named Rex owned by p1.
							AnimalCompanionEntry wolf = new AnimalCompanionEntry(player_list[i].getName(), wolf_list[j].getName().replaceFirst("\\.save$", ""));
							wolf.loadWolfData();
							// Entries are added in directory listing order, and that order decides
							// which entry the lookup methods find first.
							m_Wolves.add(wolf);
						}
					}
				}
			}
		}
	}
	// Called when the plugin is disabled
	public void onDisable()
	{
		// Chests are returned before the final save, and only then is the repeating task
		// cancelled.
		returnAllInventories();
		saveAllWolves();
		Bukkit.getServer().getScheduler().cancelTask(autoSaveId);
		log.info("[AnimalCompanion" + version + "] shutting down...");
	}
	// Returns all inventories to their respective players
	public void returnAllInventories()
	{
		for (int i = 0; i < m_Wolves.size(); i++)
		{
			m_Wolves.get(i).retrieveChest();
		}
	}
	// Saves all the wolves
	public void saveAllWolves()
	{
		// Saves each entry in list order; both onDisable and the autosave task call this method.
		for (int i = 0; i < m_Wolves.size(); i++)
		{
			m_Wolves.get(i).saveWolfData();
		}
	}
	// A quick way to throw a message to the console
	public void Console(String str)
	{
		log.info(str);
	}
	// Finds the number of wolves a player owns
	public int findOwnedByNum(Player player)
	{
		// Counts the entries whose isOwner accepts the player; the result is zero when the list is
		// empty.
		int ret = 0;
		for (int i = 0; i < m_Wolves.size(); i++)
		{
			if (m_Wolves.get(i).isOwner(player))
				ret++;
		}
		return ret;
	}
	// Creates a new animal companion entry
	public boolean createNew(Player player, Wolf wolf)
	{
		// The owner's save folder is made first; mkdir just returns false when the folder already
		// exists.
		new File(mainDirectory + File.separator + player.getName()).mkdir();
		AnimalCompanionEntry ac_entry = new AnimalCompanionEntry(player, wolf);
		// New entries start from setLevelData(1, 0) before they are named.
		ac_entry.setLevelData(1, 0);
		// The entry is tracked only when naming succeeds; otherwise its AI task is stopped, it is
		// dropped and false is returned.
		boolean successful = ac_entry.setName("Unnamed");
		if (successful)
			m_Wolves.add(ac_entry);
		else
			ac_entry.stop();
		return successful;
	}
	// Returns the animal companion of the given wolf
	public AnimalCompanionEntry getAnimalCompanion(Wolf wolf)
	{
		// Linear search that returns the first entry isWolf accepts, or null when none does, so
		// callers must handle null.
		for (int i = 0; i < m_Wolves.size(); i++)
		{
			if (m_Wolves.get(i).isWolf(wolf))
				return m_Wolves.get(i);
		}
		return null;
	}
	// Returns the animal companion by its name and owner
	public AnimalCompanionEntry getAnimalCompanion(String wolf, String owner)
	{
		// Both the name and the owner must match, and the first such entry wins.
		for (int i = 0; i < m_Wolves.size(); i++)
		{
			if (m_Wolves.get(i).isWolf(wolf) && m_Wolves.get(i).isOwner(owner))
				return m_Wolves.get(i);
		}
		return null;
	}
	// Returns the type of wolf based on AdvancedMobs requirements
	public String getWolfType(Wolf wolf)
	{
		// The checks run in a fixed order, so a wolf that AdvancedMobs reports as more than one
		// kind is named by the first check that succeeds.
		if (wolfHandler == null)
			return "Normal";
		if (wolfHandler.isHellHound(wolf))
			return "HellHound";
		if (wolfHandler.isWinterWolf(wolf))
			return "WinterWolf";
		if (wolfHandler.isWarpDog(wolf))
			return "WarpDog";
		return "Normal";
	}
	// Sets the type of wolf using AdvancedMobs
	public boolean makeWolfType(Wolf wolf, UUID id, String type)
	{
		// Retries the lookup in case AdvancedMobs became available after enable; a handler found
		// here is kept for later calls.
		if (wolfHandler == null)
			wolfHandler = (AdvancedMobs) this.getServer().getPluginManager().getPlugin("AdvancedMobs");
		// Normal and any unrecognised type return false, meaning nothing was applied; names
		// compare case-insensitively, so hellhound also selects HellHound.
		if (wolfHandler == null || type.equalsIgnoreCase("Normal"))
			return false;
		if (type.equalsIgnoreCase("HellHound"))
			return wolfHandler.makeHellHound(id, wolf);
		if (type.equalsIgnoreCase("WinterWolf"))
			return wolfHandler.makeWinterWolf(id, wolf);
		if (type.equalsIgnoreCase("WarpDog"))
			return wolfHandler.makeWarpDog(id, wolf);
		return false;
	}
	// Looks through all the loaded worlds and their entities for the requested one
	public Entity findEntity(UUID id)
	{
		// Visits every entity of every loaded world, so the cost grows with the entity count;
		// returns null when the id is in no loaded world.
		List<World> worlds = Bukkit.getServer().getWorlds();
		for (int i = 0; i < worlds.size(); i++)
		{
			List<Entity> entities = worlds.get(i).getEntities();
			for (int j = 0; j < entities.size(); j++)
			{
				if (entities.get(j).getUniqueId().equals(id))
					return entities.get(j);
			}
		}
		return null;
	}
	public Player findPlayer(String name)
	{
		// Delegates to the server's lookup of a player by name.
		return Bukkit.getServer().getPlayer(name);
	}
	// Looks for the given player permission
	public boolean hasPermission(Player player, String perm)
	{
		// Without a Permissions plugin, only the infinitewolves and admin nodes are denied and
		// every other node is granted, even for a null player. With one, a null player is denied
		// and every other check goes to the handler.
		if (permsHandler == null)
		{
		   if (perm.equalsIgnoreCase("animalcompanion.infinitewolves") || perm.equalsIgnoreCase("animalcompanion.admin"))
		   {
			   return false;
		   }
		   return true;
		}
		else if (player == null)
			return false;
		return permsHandler.has(player, perm);
	}
	// Checks if the location given is able to be PvP'd in
	public boolean isPvP(Location loc)
	{
		// Only the world's PvP flag decides the result; the position within the world plays no
		// part.
		if (!loc.getWorld().getPVP())
			return false;
		return true;
	}
}
