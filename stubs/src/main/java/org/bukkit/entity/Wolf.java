// Stand-in for the Minecraft server's API: a wolf, wild or tamed.
package org.bukkit.entity;

public class Wolf extends LivingEntity
{
	private boolean m_Tamed = false;
	private Player m_Owner = null;
	private boolean m_Sitting = false;
	private boolean m_Angry = false;
	private LivingEntity m_Target = null;

	public boolean isTamed()
	{
		return m_Tamed;
	}
	public void setTamed(boolean tamed)
	{
		m_Tamed = tamed;
	}
	public Player getOwner()
	{
		return m_Owner;
	}
	public void setOwner(Player owner)
	{
		m_Owner = owner;
	}
	public boolean isSitting()
	{
		return m_Sitting;
	}
	public void setSitting(boolean sitting)
	{
		m_Sitting = sitting;
	}
	public boolean isAngry()
	{
		return m_Angry;
	}
	public void setAngry(boolean angry)
	{
		m_Angry = angry;
	}
	// A target that has died is dropped.
	public LivingEntity getTarget()
	{
		return m_Target != null && m_Target.isDead() ? null : m_Target;
	}
	public void setTarget(LivingEntity target)
	{
		m_Target = target;
	}
}
