/* Stand-in for the Bukkit server: the plug-in's handler of a command; false asks the server to send the usage. */
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
