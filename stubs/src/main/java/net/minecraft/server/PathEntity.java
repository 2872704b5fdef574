// Stand-in for the Minecraft server's API: a path of points for a creature to walk.
package net.minecraft.server;

public class PathEntity
{
	private final PathPoint[] m_Points;

	public PathEntity(PathPoint[] points)
	{
		m_Points = points;
	}
	// The point the creature walks to: the last one.
	public PathPoint getEnd()
	{
		return m_Points[m_Points.length - 1];
	}
}
