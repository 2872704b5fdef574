// Stand-in for the Minecraft server's API: the inner wolf entity and the path it walks.
package net.minecraft.server;

public class EntityWolf
{
	public PathEntity pathEntity = null;

	public void setPathEntity(PathEntity path)
	{
		pathEntity = path;
	}
}
