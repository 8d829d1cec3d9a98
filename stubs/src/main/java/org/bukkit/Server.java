/* Stand-in for the Bukkit server: the server calls that the plug-in makes, directly or through Bukkit. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	Player getPlayerExact(String name);

	Collection<? extends Player> getOnlinePlayers();

	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
