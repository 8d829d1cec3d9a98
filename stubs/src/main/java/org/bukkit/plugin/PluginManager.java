/* Stand-in for the Bukkit server: where a plug-in registers its listeners. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	void registerEvents(Listener listener, Plugin plugin);
}
