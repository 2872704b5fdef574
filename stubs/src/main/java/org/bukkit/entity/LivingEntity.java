// Stand-in for the Minecraft server's API: an entity with health, which takes damage and dies.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity
{
	private int m_Health = 20;
	private int m_LastDamage = 0;

	public int getHealth()
	{
		return m_Health;
	}
	public void setHealth(int health)
	{
		m_Health = health;
	}
	public int getLastDamage()
	{
		return m_LastDamage;
	}
	public void setLastDamage(int damage)
	{
		m_LastDamage = damage;
	}
	public Location getEyeLocation()
	{
		return getLocation().add(0, 0.5, 0);
	}
	public void damage(int amount, Entity source)
	{
		damage(amount, DamageCause.ENTITY_ATTACK, source);
	}
	// Damage as the server deals it: the event goes through the listeners, and unless it is
	// cancelled the health drops; at 0 the entity dies and leaves its world.
	public void damage(int amount, DamageCause cause, Entity source)
	{
		if (isDead())
			return;
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(source, this, cause, amount);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		m_LastDamage = event.getDamage();
		setLastDamageCause(event);
		// A zombie pigman, or a wild wolf, hurt by a player or creature turns angry.
		if (source != null && this instanceof PigZombie)
			((PigZombie) this).setAngry(true);
		if (source != null && this instanceof Wolf && !((Wolf) this).isTamed())
			((Wolf) this).setAngry(true);
		m_Health -= event.getDamage();
		if (m_Health <= 0)
		{
			m_Health = 0;
			remove();
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
		}
	}
}
