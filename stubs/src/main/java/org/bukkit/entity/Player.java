/* Stand-in for the Bukkit server: an online player, as the plug-in sees one. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	String getName();

	boolean hasPermission(String permission);

	boolean isBanned();

	boolean isOnline();
}
