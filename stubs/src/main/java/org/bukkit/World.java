// Stand-in for the Minecraft server's API: a world of flat ground (stone below y 64, air above), its blocks and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class World
{
	private final String m_Name;
	private boolean m_PvP = true;
	private final List<Entity> m_Entities = new ArrayList<Entity>();
	private final Map<String, Integer> m_Blocks = new HashMap<String, Integer>();
	private final Map<String, Inventory> m_Chests = new HashMap<String, Inventory>();

	public World(String name)
	{
		m_Name = name;
	}
	public String getName()
	{
		return m_Name;
	}
	public boolean getPVP()
	{
		return m_PvP;
	}
	public void setPVP(boolean pvp)
	{
		m_PvP = pvp;
	}
	public List<Entity> getEntities()
	{
		return new ArrayList<Entity>(m_Entities);
	}
	public List<LivingEntity> getLivingEntities()
	{
		List<LivingEntity> ret = new ArrayList<LivingEntity>();
		for (Entity e : m_Entities)
			if (e instanceof LivingEntity)
				ret.add((LivingEntity) e);
		return ret;
	}
	public void addEntity(Entity e)
	{
		m_Entities.add(e);
	}
	public void removeEntity(Entity e)
	{
		m_Entities.remove(e);
	}
	public Block getBlockAt(Location loc)
	{
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}
	public Block getBlockAt(int x, int y, int z)
	{
		return new Block(this, x, y, z);
	}
	public int getBlockTypeIdAt(int x, int y, int z)
	{
		return m_Blocks.getOrDefault(x + "," + y + "," + z, y < 64 ? Material.STONE.getId() : Material.AIR.getId());
	}
	// A chest's inventory stays with its block and goes when the block is no longer a chest.
	public void setBlockTypeIdAt(int x, int y, int z, int id)
	{
		m_Blocks.put(x + "," + y + "," + z, id);
		if (id != Material.CHEST.getId())
			m_Chests.remove(x + "," + y + "," + z);
	}
	public Inventory getChestInventory(int x, int y, int z)
	{
		return m_Chests.computeIfAbsent(x + "," + y + "," + z, k -> new Inventory(27));
	}
	public LivingEntity spawnCreature(Location loc, CreatureType type)
	{
		return spawn(loc, type.getEntityClass());
	}
	public <T extends Entity> T spawn(Location loc, Class<T> type)
	{
		try
		{
			T e = type.getDeclaredConstructor().newInstance();
			e.teleport(new Location(this, loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch()));
			return e;
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), ex);
		}
	}
	/**
	 * The item lies at exactly the given point, unlike the server, which scatters a naturally
	 * dropped item by a small random offset around it.
	 */
	public Item dropItemNaturally(Location loc, ItemStack item)
	{
		Item e = new Item(item);
		e.teleport(new Location(this, loc.getX(), loc.getY(), loc.getZ()));
		return e;
	}
	// Nothing is shown.
	public void playEffect(Location loc, Effect effect, int data)
	{
	}
}
