/*
 * On world load and on chunk load, scans the world's living entities for tamed wolves and asks the
 * plugin for each wolf's companion entry. When an entry exists, it links the wolf and the owner's
 * player object only if they aren't linked yet. World unload is ignored.
 */
package com.elbenix.tennessee.AnimalCompanion;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Wolf;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

public class AnimalCompanionWorldListener extends WorldListener {
	/**
	 * Supplies the wolf-to-entry lookup used by both scans.
	 */
	AnimalCompanion plugin;

	public AnimalCompanionWorldListener(AnimalCompanion instance) {
		plugin = instance;
	}

	public void onWorldLoad(WorldLoadEvent e) {
		List<LivingEntity> entities = e.getWorld().getLivingEntities();
		for (int j=0;j<entities.size(); j++) {
			if (entities.get(j) instanceof Wolf) {
				if (((Wolf) entities.get(j)).isTamed()) {
					// A null entry means the plugin returned nothing for this wolf, so it is
					// skipped.
					AnimalCompanionEntry entry = plugin.getAnimalCompanion((Wolf) entities.get(j));
					
					if (entry != null) {
						if (! entry.isWolfLinked()) {
							entry.linkWolf((Wolf) entities.get(j));
						}
						if (! entry.isOwnerLinked()) {
							// Bukkit's getPlayer returns null when no online player matches the
							// name, and that null is passed on as is.
							entry.linkOwner(Bukkit.getServer().getPlayer(entry.getOwnerName()));
						}
					}
				}
			}
		}
	}
	public void onWorldUnload(WorldUnloadEvent e) {
	}
	public void onChunkLoad(ChunkLoadEvent e) {
		// Reads every living entity in the chunk's world, not just the loaded chunk, so each chunk
		// load rescans the whole world. The linked checks stop repeat passes from relinking.
		List<LivingEntity> entities = e.getWorld().getLivingEntities();
		for (int j=0;j<entities.size(); j++) {
			if (entities.get(j) instanceof Wolf) {
				if (((Wolf) entities.get(j)).isTamed()) {
					AnimalCompanionEntry entry = plugin.getAnimalCompanion((Wolf) entities.get(j));
					
					if (entry != null) {
						if (! entry.isWolfLinked()) {
							entry.linkWolf((Wolf) entities.get(j));
						}
						if (! entry.isOwnerLinked()) {
							entry.linkOwner(Bukkit.getServer().getPlayer(entry.getOwnerName()));
						}
					}
				}
			}
		}
	}
}
