/* Stand-in for the Bukkit server: marks a class that listens for events. */
package org.bukkit.event;

public interface Listener {
}
