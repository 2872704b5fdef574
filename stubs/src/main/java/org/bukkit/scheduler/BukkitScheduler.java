// Stand-in for the Minecraft server's API: runs the plug-ins' repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final Map<Integer, long[]> m_Times = new LinkedHashMap<Integer, long[]>();
	private final Map<Integer, Runnable> m_Tasks = new LinkedHashMap<Integer, Runnable>();
	private int m_NextId = 1;
	private long m_Tick = 0;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		m_Times.put(m_NextId, new long[] { m_Tick + delay, period });
		m_Tasks.put(m_NextId, task);
		return m_NextId++;
	}
	public void cancelTask(int id)
	{
		m_Times.remove(id);
		m_Tasks.remove(id);
	}
	// True while the task is still scheduled.
	public boolean isQueued(int id)
	{
		return m_Tasks.containsKey(id);
	}
	public void cancelAllTasks()
	{
		m_Times.clear();
		m_Tasks.clear();
	}
	// One server tick: every task that is due runs once.
	public void tick()
	{
		m_Tick++;
		for (Integer id : new ArrayList<Integer>(m_Tasks.keySet()))
		{
			long[] time = m_Times.get(id);
			if (time == null || time[0] > m_Tick)
				continue;
			time[0] = m_Tick + Math.max(1, time[1]);
			m_Tasks.get(id).run();
		}
	}
}
