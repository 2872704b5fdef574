// Stand-in for the Minecraft server's API: a block position on a path.
package net.minecraft.server;

public class PathPoint
{
	public final int x, y, z;

	public PathPoint(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
