// Stand-in for the Minecraft server's API: a player tames a creature.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityTameEvent extends Event
{
	private final Entity m_Entity;
	private final Player m_Owner;

	public EntityTameEvent(Entity entity, Player owner)
	{
		super(Type.ENTITY_TAME);
		m_Entity = entity;
		m_Owner = owner;
	}
	public Entity getEntity()
	{
		return m_Entity;
	}
	public Player getOwner()
	{
		return m_Owner;
	}
}
