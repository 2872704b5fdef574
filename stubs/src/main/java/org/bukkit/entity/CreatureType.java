// Stand-in for the Minecraft server's API: the kinds of creature a world can spawn.
package org.bukkit.entity;

import org.bukkit.craftbukkit.entity.CraftWolf;

public enum CreatureType
{
	CHICKEN(Chicken.class), COW(Cow.class), CREEPER(Creeper.class), GHAST(Ghast.class), GIANT(Giant.class),
	PIG(Pig.class), PIG_ZOMBIE(PigZombie.class), SHEEP(Sheep.class), SKELETON(Skeleton.class), SLIME(Slime.class),
	SPIDER(Spider.class), SQUID(Squid.class), WOLF(CraftWolf.class), ZOMBIE(Zombie.class);

	private final Class<? extends LivingEntity> m_Class;

	CreatureType(Class<? extends LivingEntity> c)
	{
		m_Class = c;
	}
	public Class<? extends LivingEntity> getEntityClass()
	{
		return m_Class;
	}
}
