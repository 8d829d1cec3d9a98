/*
 * Answers /warnhelp from a player with a boxed help list. Players holding the Config.Permissions
 * node see all three warn commands, and others see only /warns.
 */
package de.zalreno.commands;

import de.zalreno.Zalreno;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_WarnHelp implements CommandExecutor {

	public Zalreno plugin;

	public CMD_WarnHelp(Zalreno instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (args.length == 0) {
				// The same node gates /warn and /delwarn, so players without it are shown only
				// /warns.
				if (p.hasPermission(plugin.getConfig().getString("Config.Permissions"))) {
					p.sendMessage("§8§m§l----------{§r §cZalreNo §r§8§m§l}----------");
					p.sendMessage("§e/warn <SPIELER>");
					p.sendMessage("§e/warns <SPIELER>");
					p.sendMessage("§e/delwarn <SPIELER>");
					p.sendMessage("§8§m§l----------{§r §cZalreNo §r§8§m§l}----------");
				} else {
					p.sendMessage("§8§m§l----------{§r §cZalreNo §r§8§m§l}----------");
					p.sendMessage("");
					p.sendMessage("§e/warns");
					p.sendMessage("");
					p.sendMessage("§8§m§l----------{§r §cZalreNo §r§8§m§l}----------");
				}
				return true;
			}
		} else {
			sender.sendMessage(Zalreno.prefix + "§cDu musst ein Spieler sein!");
		}
		// False with arguments or from the console, so the server's usage message follows.
		return false;
	}

}
