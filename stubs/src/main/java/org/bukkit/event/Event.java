// Stand-in for the Minecraft server's API: an event, its type and the priorities of its listeners.
package org.bukkit.event;

public class Event
{
	public enum Type
	{
		ENTITY_DAMAGE, ENTITY_TARGET, ENTITY_DEATH, PROJECTILE_HIT, ENTITY_TAME, WORLD_LOAD, CHUNK_LOAD, WORLD_UNLOAD,
		PLAYER_INTERACT_ENTITY, PLAYER_ANIMATION, PLAYER_CHAT, PLAYER_COMMAND_PREPROCESS, PLAYER_LOGIN
	}
	public enum Priority
	{
		Lowest, Low, Normal, High, Highest, Monitor
	}

	private final Type m_Type;
	private boolean m_Cancelled = false;

	protected Event(Type type)
	{
		m_Type = type;
	}
	public Type getType()
	{
		return m_Type;
	}
	public boolean isCancelled()
	{
		return m_Cancelled;
	}
	public void setCancelled(boolean cancel)
	{
		m_Cancelled = cancel;
	}
}
