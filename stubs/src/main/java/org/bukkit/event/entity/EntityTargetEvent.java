// Stand-in for the Minecraft server's API: a creature takes a target (none when null).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event
{
	private final Entity m_Entity;
	private final Entity m_Target;

	public EntityTargetEvent(Entity entity, Entity target)
	{
		super(Type.ENTITY_TARGET);
		m_Entity = entity;
		m_Target = target;
	}
	public Entity getEntity()
	{
		return m_Entity;
	}
	public Entity getTarget()
	{
		return m_Target;
	}
}
