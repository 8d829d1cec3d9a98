/* Stand-in for the Bukkit server: whoever runs a command and reads the answers. */
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
