// Stand-in for the Minecraft server's API: a stack of items of one type id.
package org.bukkit.inventory;

public class ItemStack
{
	private final int m_Type;
	private int m_Amount;
	private final short m_Durability;

	public ItemStack(int type, int amount)
	{
		this(type, amount, (short) 0);
	}
	public ItemStack(int type, int amount, short durability)
	{
		m_Type = type;
		m_Amount = amount;
		m_Durability = durability;
	}
	public int getTypeId()
	{
		return m_Type;
	}
	public int getAmount()
	{
		return m_Amount;
	}
	public void setAmount(int amount)
	{
		m_Amount = amount;
	}
	public short getDurability()
	{
		return m_Durability;
	}
}
