// Stand-in for the Minecraft server's API: listens to world events.
package org.bukkit.event.world;

import org.bukkit.event.Listener;

public class WorldListener implements Listener
{
}
