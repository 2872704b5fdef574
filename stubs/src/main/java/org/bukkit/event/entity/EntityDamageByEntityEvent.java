// Stand-in for the Minecraft server's API: damage dealt by another entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent
{
	private final Entity m_Damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, int damage)
	{
		super(damagee, cause, damage);
		m_Damager = damager;
	}
	public Entity getDamager()
	{
		return m_Damager;
	}
}
