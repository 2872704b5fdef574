// Stand-in for the Minecraft server's API: an entity in a world, with its place, its rider and its fire.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity
{
	private static int s_NextId = 1;
	private final int m_Id = s_NextId++;
	private UUID m_UUID = UUID.randomUUID();
	private Location m_Location = null;
	private Entity m_Passenger = null;
	private Entity m_Vehicle = null;
	private int m_FireTicks = 0;
	private EntityDamageEvent m_LastDamageCause = null;
	private boolean m_Dead = false;

	public int getEntityId()
	{
		return m_Id;
	}
	public UUID getUniqueId()
	{
		return m_UUID;
	}
	// Used by the server when a world save brings an entity back.
	public void setUniqueId(UUID id)
	{
		m_UUID = id;
	}
	public World getWorld()
	{
		return m_Location == null ? null : m_Location.getWorld();
	}
	public Location getLocation()
	{
		return m_Location.clone();
	}
	// Moves the entity, into another world too, and its rider with it.
	public boolean teleport(Location loc)
	{
		if (getWorld() != loc.getWorld())
		{
			if (getWorld() != null)
				getWorld().removeEntity(this);
			loc.getWorld().addEntity(this);
		}
		m_Location = loc.clone();
		if (m_Passenger != null)
			m_Passenger.teleport(loc.clone().add(0, 1, 0));
		return true;
	}
	public boolean teleport(Entity other)
	{
		return teleport(other.getLocation());
	}
	// Every other entity of this world inside the box of the given half sizes.
	public List<Entity> getNearbyEntities(double x, double y, double z)
	{
		List<Entity> ret = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities())
		{
			Location l = e.m_Location;
			if (e != this && Math.abs(l.getX() - m_Location.getX()) <= x && Math.abs(l.getY() - m_Location.getY()) <= y && Math.abs(l.getZ() - m_Location.getZ()) <= z)
				ret.add(e);
		}
		return ret;
	}
	public void remove()
	{
		m_Dead = true;
		setPassenger(null);
		if (getWorld() != null)
			getWorld().removeEntity(this);
	}
	public boolean isDead()
	{
		return m_Dead;
	}
	public int getFireTicks()
	{
		return m_FireTicks;
	}
	public void setFireTicks(int ticks)
	{
		m_FireTicks = ticks;
	}
	public Entity getPassenger()
	{
		return m_Passenger;
	}
	public Entity getVehicle()
	{
		return m_Vehicle;
	}
	public boolean setPassenger(Entity passenger)
	{
		if (m_Passenger != null)
			m_Passenger.m_Vehicle = null;
		m_Passenger = passenger;
		if (passenger != null)
		{
			if (passenger.m_Vehicle != null)
				passenger.m_Vehicle.m_Passenger = null;
			passenger.m_Vehicle = this;
			passenger.teleport(getLocation().add(0, 1, 0));
		}
		return true;
	}
	public EntityDamageEvent getLastDamageCause()
	{
		return m_LastDamageCause;
	}
	public void setLastDamageCause(EntityDamageEvent event)
	{
		m_LastDamageCause = event;
	}
}
