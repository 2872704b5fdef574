// Stand-in for the Minecraft server's API: a zombie pigman, which turns angry when hit.
package org.bukkit.entity;

public class PigZombie extends LivingEntity
{
	private boolean m_Angry = false;

	public boolean isAngry()
	{
		return m_Angry;
	}
	public void setAngry(boolean angry)
	{
		m_Angry = angry;
	}
}
