/*
 * Handles /warn. A permitted player names another online player and an optional reason; the
 * target's warn count rises by one, the reason is stored and online players may be notified.
 * Reaching three warns triggers a console ban. Counts and reasons live under Spieler.<name> in the
 * plugin config and are saved after each change, with each reason indexed by the count before its
 * warn was added.
 */
package de.zalreno.commands;

import de.zalreno.Zalreno;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Warn implements CommandExecutor {

	public Zalreno plugin;
	public CMD_Warn(Zalreno instance) {
		plugin = instance;
	}
	
	/**
	 * Returns a boxed Integer; the == 3 checks below unbox it.
	 */
	public Integer getWarns(Player p) {
		return plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
	}
	
	/**
	 * For example, a count of 0 becomes 1 and the reason goes to Spieler.<name>.0.Reason; the next
	 * warn stores its reason at .1.Reason.
	 */
	public void addWarn(Player p, int warn, String reason) {
		int i = plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
		plugin.getConfig().set("Spieler." + p.getName() + ".Warns", i + 1);
		plugin.getConfig().set("Spieler." + p.getName() + "." + i + ".Reason", reason);
		plugin.saveConfig();
	}
	
	/**
	 * For example, a count of 2 becomes 1, and Spieler.<name>.1.Reason, the entry of the latest
	 * warn, is set to Nothing.
	 */
	public void removeWarns(Player p, int warns) {
		int i = plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
		plugin.getConfig().set("Spieler." + p.getName() + ".Warns", i - 1);
		plugin.getConfig().set("Spieler." + p.getName() + "." + (i - 1) + ".Reason", "Nothing");
		plugin.saveConfig();
	}
	
	/**
	 * Sends two lines to each online player, the warned player included.
	 */
	public void sendBroadcast(Player target, String reason) {
		Bukkit.getOnlinePlayers().forEach(all -> {
			all.sendMessage(Zalreno.prefix + "Der Spieler §a" + target.getName() + " §7hat einen Warn erhalten!");
			all.sendMessage(Zalreno.prefix + "Grund: §e" + reason);
		});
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
					p.sendMessage(Zalreno.prefix + "§cNutze: §e/warn <SPIELER> <GRUND optional>");
					return true;
				} else if (args.length == 1) {
					// With a single argument the stored reason is Unbekannt.
					Player t = Bukkit.getServer().getPlayerExact(args[0]);
					if (t != null) {
						if (t != p) {
							int i = plugin.getConfig().getInt("Spieler." + t.getName() + ".Warns");
							// addWarn reads and increments the stored count on its own, so the
							// value passed here does not set the new count.
							addWarn(t, ++i, "Unbekannt");
							p.sendMessage(Zalreno.prefix 
									+ (plugin.getConfig().getString("Message.WarnHinzugefuegt").replace("&", "§").replace("%target%", t.getName())));
							if (Zalreno.warnbroadcast) {
								sendBroadcast(t, "Unbekannt");
							}
							// Ban the player once they reach three warns
							if (getWarns(t) == 3) {
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + t.getName() + " " + "§cDu wurdest vom Server gebannt!" +
								"\n" + "§cGrund: §7Du hattest zu viele Warns!");
							} 
						} else {
							p.sendMessage(Zalreno.prefix + Zalreno.nichtselberwarnen);
						}
					} else {
						p.sendMessage(Zalreno.prefix + Zalreno.nichtonline);
					}
				} else {
					Player t = Bukkit.getServer().getPlayerExact(args[0]);
					String reason = "";
					if (t != null) {
						if (t != p) {
							int i = plugin.getConfig().getInt("Spieler." + t.getName() + ".Warns");
							// Joins the remaining arguments with a space after each, so "/warn
							// name spam chat" gives the reason "spam chat " with a trailing space.
							for (int argIndex = 1; argIndex < args.length; argIndex++) {
								reason += args[argIndex] + " ";
							};
							addWarn(t, ++i, reason);
							p.sendMessage(Zalreno.prefix 
									+ (plugin.getConfig().getString("Message.WarnHinzugefuegt").replace("&", "§").replace("%target%", t.getName())));
							if (Zalreno.warnbroadcast) {
								sendBroadcast(t, reason);
								reason = "";
							}
							// Bans only when the count is exactly 3, so a move from 3 to 4 does
							// not ban again. The ban reason carries colour codes and a line break.
							if (getWarns(t) == 3) {
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + t.getName() + " " + "§cDu wurdest vom Server gebannt!" +
								"\n" + "§cGrund: §7Du hattest zu viele Warns!");
							}
							return true;
						} else {
							p.sendMessage(Zalreno.prefix + Zalreno.nichtselberwarnen);
						}
					} else {
						p.sendMessage(Zalreno.prefix + Zalreno.nichtonline);
					}
				}
			}
		} else {
			sender.sendMessage(Zalreno.prefix + "§cDu musst ein Spieler sein!");
		}
		// Every branch ends with true, so Bukkit never shows this command's usage text.
		return true;
	}
}
