// Stand-in for the Minecraft server's API: damage about to be dealt to an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event
{
	public enum DamageCause
	{
		CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING
	}

	private final Entity m_Entity;
	private final DamageCause m_Cause;
	private int m_Damage;

	public EntityDamageEvent(Entity damagee, DamageCause cause, int damage)
	{
		super(Type.ENTITY_DAMAGE);
		m_Entity = damagee;
		m_Cause = cause;
		m_Damage = damage;
	}
	public Entity getEntity()
	{
		return m_Entity;
	}
	public DamageCause getCause()
	{
		return m_Cause;
	}
	public int getDamage()
	{
		return m_Damage;
	}
	public void setDamage(int damage)
	{
		m_Damage = damage;
	}
}
