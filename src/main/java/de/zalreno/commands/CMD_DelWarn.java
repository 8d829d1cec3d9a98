/*
 * Handles /delwarn, which lowers an online player's stored warn count by one. Only a player
 * holding the permission named in Config.Permissions may run it, with exactly one argument naming
 * another online player. Every path returns true, so Bukkit's usage text never appears.
 */
package de.zalreno.commands;

import de.zalreno.Zalreno;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_DelWarn implements CommandExecutor {
	
	public Zalreno plugin;

	public CMD_DelWarn(Zalreno instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (!p.hasPermission(plugin.getConfig().getString("Config.Permissions"))) {
				p.sendMessage(Zalreno.prefix + Zalreno.keinerechte);
				return true;
			} else {
				if (args.length == 0) {
					p.sendMessage(Zalreno.prefix + "§cNutze: §e/delwarn <SPIELER>");
					return true;
				}
				if (args.length == 1) {
					// getPlayerExact needs the full name, so a partial name gets the not-online
					// message.
					Player t = Bukkit.getServer().getPlayerExact(args[0]);
					if (t != null) {
						// Reference comparison; the sender cannot remove their own warns.
						if (t != p) {
							// getInt yields 0 when the player has no entry, so such a target gets
							// the no-warns message. For example, a stored count of 2 becomes 1 and
							// is saved at once.
							int i = plugin.getConfig().getInt("Spieler." + t.getName() + ".Warns");
							if (i == 0) {
								// Read from the config on each call rather than from the cached
								// field, so %target% can be replaced with the target's name.
								p.sendMessage(Zalreno.prefix
										+ (plugin.getConfig().getString("Message.KeineWarns").replace("&", "§").replace("%target%", t.getName())));
							} else {
								plugin.getConfig().set("Spieler." + t.getName() + ".Warns", i - 1);
								plugin.saveConfig();
								p.sendMessage(Zalreno.prefix
										+ (plugin.getConfig().getString("Message.WarnEntfernt").replace("&", "§").replace("%target%", t.getName())));
							}
						} else {
							p.sendMessage(Zalreno.prefix + Zalreno.nichtselberwarnen);
						}
						return true;
					} else {
						p.sendMessage(Zalreno.prefix + Zalreno.nichtonline);
						return true;
					}
				} else {
					p.sendMessage(Zalreno.prefix + "§cNutze: §e/delwarn <SPIELER>");
					return true;
				}
			}
		} else {
			sender.sendMessage(Zalreno.prefix + "§cDu musst ein Spieler sein!");
			return true;
		}
	}
}
