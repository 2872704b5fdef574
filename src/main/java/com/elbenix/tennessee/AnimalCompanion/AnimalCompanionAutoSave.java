/*
 * Repeating task that saves every wolf through the plugin and, when AutoSaveDisplay is on, logs a
 * console note.
 */
package com.elbenix.tennessee.AnimalCompanion;

public class AnimalCompanionAutoSave implements Runnable
{
	AnimalCompanion plugin;
	public AnimalCompanionAutoSave(AnimalCompanion p)
	{
		plugin = p;
	}
	public void run()
	{
		plugin.saveAllWolves();
		if (plugin.m_AutoSaveDisplay)
			AnimalCompanion.log.info("[AnimalCompanion" + AnimalCompanion.version + "] Auto Saved");
	}
}
