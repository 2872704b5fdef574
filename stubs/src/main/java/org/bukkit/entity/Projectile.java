// Stand-in for the Minecraft server's API: a thrown or shot entity and who shot it.
package org.bukkit.entity;

public class Projectile extends Entity
{
	private LivingEntity m_Shooter = null;

	public LivingEntity getShooter()
	{
		return m_Shooter;
	}
	public void setShooter(LivingEntity shooter)
	{
		m_Shooter = shooter;
	}
}
