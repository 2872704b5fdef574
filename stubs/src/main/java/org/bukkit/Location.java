// Stand-in for the Minecraft server's API: a place in a world, with the way it faces.
package org.bukkit;

/**
 * Unlike Bukkit's Location, which compares world, coordinates, yaw and pitch in equals and
 * hashCode, this stub keeps Object's identity equality, so two locations for the same place are
 * not equal here.
 */
public class Location implements Cloneable
{
	private World m_World;
	private double m_X, m_Y, m_Z;
	private float m_Yaw, m_Pitch;

	public Location(World world, double x, double y, double z)
	{
		this(world, x, y, z, 0, 0);
	}
	public Location(World world, double x, double y, double z, float yaw, float pitch)
	{
		m_World = world;
		m_X = x;
		m_Y = y;
		m_Z = z;
		m_Yaw = yaw;
		m_Pitch = pitch;
	}
	public World getWorld()
	{
		return m_World;
	}
	public double getX()
	{
		return m_X;
	}
	public double getY()
	{
		return m_Y;
	}
	public double getZ()
	{
		return m_Z;
	}
	public int getBlockX()
	{
		return (int) Math.floor(m_X);
	}
	public int getBlockY()
	{
		return (int) Math.floor(m_Y);
	}
	public int getBlockZ()
	{
		return (int) Math.floor(m_Z);
	}
	public float getYaw()
	{
		return m_Yaw;
	}
	public void setYaw(float yaw)
	{
		m_Yaw = yaw;
	}
	public float getPitch()
	{
		return m_Pitch;
	}
	public void setPitch(float pitch)
	{
		m_Pitch = pitch;
	}
	// Moves this location and returns it.
	public Location add(double x, double y, double z)
	{
		m_X += x;
		m_Y += y;
		m_Z += z;
		return this;
	}
	// Places in different worlds have no distance, as on the server.
	public double distance(Location other)
	{
		if (other.m_World != m_World)
			throw new IllegalArgumentException("Locations in different worlds have no distance");
		return Math.sqrt((m_X - other.m_X) * (m_X - other.m_X) + (m_Y - other.m_Y) * (m_Y - other.m_Y) + (m_Z - other.m_Z) * (m_Z - other.m_Z));
	}
	public Location clone()
	{
		return new Location(m_World, m_X, m_Y, m_Z, m_Yaw, m_Pitch);
	}
	public String toString()
	{
		return "Location{world=" + (m_World == null ? null : m_World.getName()) + ",x=" + m_X + ",y=" + m_Y + ",z=" + m_Z + ",pitch=" + m_Pitch + ",yaw=" + m_Yaw + "}";
	}
}
