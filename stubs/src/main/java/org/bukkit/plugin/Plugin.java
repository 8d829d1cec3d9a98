/* Stand-in for the Bukkit server: what the host enables and disables. */
package org.bukkit.plugin;

public interface Plugin {

	void onEnable();

	void onDisable();
}
