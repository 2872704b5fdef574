// Stand-in for the Minecraft server's API: listens to player events.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener
{
}
