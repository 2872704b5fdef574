// Stand-in for the Minecraft server's API: what listens to events; the plug-in manager calls its on... method for each event type.
package org.bukkit.event;

public interface Listener
{
}
