// Stand-in for the Minecraft server's API: an entity has died.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event
{
	private final Entity m_Entity;

	public EntityDeathEvent(Entity entity)
	{
		super(Type.ENTITY_DEATH);
		m_Entity = entity;
	}
	public Entity getEntity()
	{
		return m_Entity;
	}
}
