/*
 * Handles the warns command for players. With no argument it shows the sender's own warning count
 * and up to three reasons. With one player name it shows a report on that online player, and with
 * more arguments it prints a usage line. All data lives in the plugin's configuration under
 * Spieler.<name>: Warns holds the count and the keys 0, 1 and 2 each hold a Reason, so reason n
 * sits at index n-1. The getWarns, addWarn and removeWarns helpers read and adjust that count
 * through the same config, and onCommand reads it through getWarns before choosing which lines to
 * send.
 */
package de.zalreno.commands;

import de.zalreno.Zalreno;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Keeps no warn state of its own; every read and write goes through the configuration of the
 * plugin it was built with.
 */
public class CMD_Warns implements CommandExecutor, Listener {
	/**
	 * Source of getConfig and saveConfig for all helpers, set once by the constructor; every
	 * helper and the command path dereference it, so it must not be null.
	 */
	public Zalreno plugin;

	public CMD_Warns(Zalreno instance) {
		plugin = instance;
	}

	/**
	 * Reads the count keyed by the player's name rather than an id. Bukkit's getInt yields 0 when
	 * the key is absent, so a player who was never warned reports 0. The Integer is unboxed
	 * wherever it is compared with an int literal.
	 */
	public Integer getWarns(Player p) {
		return plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
	}

	/**
	 * Read-modify-write on the count: with 2 stored and warn = 1, it stores 3. It does not call
	 * saveConfig, so the new value exists only in the loaded configuration until some call saves
	 * it.
	 */
	public void addWarn(Player p, int warn) {
		int i = plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
		i = i + warn;
		plugin.getConfig().set("Spieler." + p.getName() + ".Warns", i);
	}

	/**
	 * Subtracts and then writes the config to disk. No floor is applied: removing 3 from a stored
	 * 1 stores -2, and onCommand then routes that count to the branches for values outside 0 to 3.
	 */
	public void removeWarns(Player p, int warns) {
		int i = plugin.getConfig().getInt("Spieler." + p.getName() + ".Warns");
		i = i - warns;
		plugin.getConfig().set("Spieler." + p.getName() + ".Warns", i);
		plugin.saveConfig();
	}

	/**
	 * Only naming oneself ends in return false. Bukkit answers false by also sending the command's
	 * usage text from plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The sender must be a player; the console is told so instead of reaching the cast.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Zalreno.prefix + "§cDu musst ein Spieler sein!");
			return true;
		}
		Player p = (Player) sender;
		// Only the command named warns, matched case-insensitively, is handled. Any other command
		// routed to this executor falls through to return true with no message.
		if (cmd.getName().equalsIgnoreCase("warns")) {
			// With no arguments the sender sees their own record. Each branch calls getWarns
			// again, so the config is read once per comparison rather than once per command.
			if (args.length == 0) {
				if (getWarns(p) == 0) {
					// The header texts, such as besitztkeinewarns, are static fields of Zalreno
					// and are sent after its prefix.
					p.sendMessage(Zalreno.prefix + Zalreno.besitztkeinewarns);
				} else if (getWarns(p) == 1) {
					p.sendMessage(Zalreno.prefix + Zalreno.besitzteinenwarn);
					// Reasons are numbered from zero in the config, so the first reason comes from
					// Spieler.<name>.0.Reason. If that key is missing, getString returns null and
					// string concatenation prints the word null.
					p.sendMessage(Zalreno.prefix + "Grund: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".0." + "Reason"));
				} else if (getWarns(p) == 2) {
					p.sendMessage(Zalreno.prefix + Zalreno.besitztzweiwarns);
					p.sendMessage(Zalreno.prefix + "Grund1: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".0." + "Reason"));
					p.sendMessage(Zalreno.prefix + "Grund2: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".1." + "Reason"));
				} else if (getWarns(p) == 3) {
					p.sendMessage(Zalreno.prefix + Zalreno.besitztdreiwarns);
					p.sendMessage(Zalreno.prefix + "Grund1: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".0." + "Reason"));
					p.sendMessage(Zalreno.prefix + "Grund2: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".1." + "Reason"));
					p.sendMessage(Zalreno.prefix + "Grund3: §e" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p.getName() + ".2." + "Reason"));
				} else {
				  	// Counts above 3, and negative ones, land here and list no reasons. The text
				  	// comes from WarnsMessage.BesitztweitereWarns, with every & turned into the §
				  	// formatting sign and %warns% into the count, so with 5 warns the placeholder
				  	// reads 5.
				  	p.sendMessage(Zalreno.prefix + plugin.getConfig().getString("WarnsMessage.BesitztweitereWarns").replace("&", "§").replace("%warns%", getWarns(p).toString()));
				}
			} else if (args.length == 1) {
				// getPlayerExact looks only among online players and needs the full name, so an
				// offline player or a partly typed name gives null.
				Player p2 = Bukkit.getServer().getPlayerExact(args[0]);
				// The permission node is itself read from Config.PermissionsOtherPlayer. It is
				// checked before the null check, so a sender without it is refused without
				// learning whether the named player is online.
				if (!p.hasPermission(plugin.getConfig().getString("Config.PermissionsOtherPlayer"))) {
					p.sendMessage(Zalreno.prefix + Zalreno.keinerechte);
					return true;
				}
				if (p2 == null) {
					// Reached when the name matched no online player. No report is sent, but the
					// method still returns true at its end.
					p.sendMessage(Zalreno.prefix + Zalreno.nichtonline);
				}
				else
				{
					// This is a reference comparison. Naming oneself matches the same Player
					// object, sends nothing, and returns false.
					if(p2 != p)
					{
						// Each count gets the same report: a header naming the player, the count,
						// the banned and online states, then reasons. Only the count line differs:
						// 0 prints a text instead of a number, 1 is green, 2 red, and 3 or more
						// dark red.
						if (getWarns(p2) == 0) {
							p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
							p.sendMessage("  §8» §cWarns §8» §a" + "Der Spieler hat keine Warns!");
							// isBanned reflects the server's ban state for that player, not the
							// warn count, so a report can show 0 warns and still say banned.
							if (p2.isBanned()) {
								p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
							} else {
								p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
							}
							if (p2.isOnline()) {
								p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
							} else {
								p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
							}
								
							if (getWarns(p2) == 1) {
								p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
							} else if (getWarns(p2) == 2) {
								p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
								p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
							} else if (getWarns(p2) == 3) {
								p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
								p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
								p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
							}
						} else if (getWarns(p2) == 1) {
							p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
							// Concatenation turns the Integer from getWarns into its decimal
							// digits.
							p.sendMessage("  §8» §cWarns §8» §a" + getWarns(p2));
							if (p2.isBanned()) {
								p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
							} else {
								p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
							}
							if (p2.isOnline()) {
								p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
							} else {
								p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
							}
								
								if (getWarns(p2) == 1) {
									p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
								} else if (getWarns(p2) == 2) {
									p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
									p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
								} else if (getWarns(p2) == 3) {
									p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
									p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
									p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
								}
							} else if (getWarns(p2) == 2) {
								p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
								p.sendMessage("  §8» §cWarns §8» §c" + getWarns(p2));
								if (p2.isBanned()) {
									p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
								} else {
									p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
								}
								if (p2.isOnline()) {
									p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
								} else {
									p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
								}
									
									if (getWarns(p2) == 1) {
										p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
									} else if (getWarns(p2) == 2) {
										p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
										p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
									} else if (getWarns(p2) == 3) {
										p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
										p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
										p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
									}
								} else if (getWarns(p2) == 3) {
									p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
									p.sendMessage("  §8» §cWarns §8» §4" + getWarns(p2));
									if (p2.isBanned()) {
										p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
									} else {
										p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
									}
									if (p2.isOnline()) {
										p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
									} else {
										p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
									}
										
										if (getWarns(p2) == 1) {
											p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
										} else if (getWarns(p2) == 2) {
											p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
											p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
										} else if (getWarns(p2) == 3) {
											p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
											p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
											p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
										}
									} else if (getWarns(p2) == 0) {
										p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
										p.sendMessage("  §8» §cWarns §8» §a" + "Der Spieler hat keine Warns!");
										if (p2.isBanned()) {
											p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
										} else {
											p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
										}
										if (p2.isOnline()) {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
										} else {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
										}
											
											if (getWarns(p2) == 1) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
											} else if (getWarns(p2) == 2) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
											} else if (getWarns(p2) == 3) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
												p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
											}
										} else if (getWarns(p2) == 1) {
											p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
											p.sendMessage("  §8» §cWarns §8» §a" + getWarns(p2));
											if (p2.isBanned()) {
												p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
											} else {
												p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
										}
										if (p2.isOnline()) {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
										} else {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
										}
											
											if (getWarns(p2) == 1) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
											} else if (getWarns(p2) == 2) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
											} else if (getWarns(p2) == 3) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
												p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
											}
									} else if (getWarns(p2) == 2) {
										p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
										p.sendMessage("  §8» §cWarns §8» §c" + getWarns(p2));
										if (p2.isBanned()) {
											p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
										} else {
											p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
										}
										if (p2.isOnline()) {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
										} else {
											p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
										}
											
											if (getWarns(p2) == 1) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
											} else if (getWarns(p2) == 2) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
											} else if (getWarns(p2) == 3) {
												p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
												p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
											}
										} else {
											p.sendMessage("§cWarns von §e" + p2.getName() + "§c:");
											p.sendMessage("  §8» §cWarns §8» §4" + getWarns(p2));
											if (p2.isBanned()) {
												p.sendMessage("  §8» §cGebannt §8» §a" + "§cJa");
											} else {
												p.sendMessage("  §8» §cGebannt §8» §a" + "§cNein");
											}
											if (p2.isOnline()) {
												p.sendMessage("  §8» §cOnline §8» §a" + "§cJa");
											} else {
												p.sendMessage("  §8» §cOnline §8» §a" + "§cNein");
											}
												
												if (getWarns(p2) == 1) {
													p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
												} else if (getWarns(p2) == 2) {
													p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
													p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
												} else if (getWarns(p2) == 3) {
													p.sendMessage("  §8» §cGrund 1 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".0." + "Reason"));
													p.sendMessage("  §8» §cGrund 2 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".1." + "Reason"));
													p.sendMessage("  §8» §cGrund 3 §8» §a" + "§c" + Zalreno.getPlugin(Zalreno.class).getConfig().getString("Spieler." + p2.getName() + ".2." + "Reason"));
											}
										}
									} else {
										return false;
									}
								}
							} else {
								// Two or more arguments get only this usage hint; none of the
								// given names are looked up.
								p.sendMessage(Zalreno.prefix + "§cNutze: §e/warns (<SPIELER>)");
							}
						}
					// Every path except naming oneself returns true, so Bukkit sends no usage text
					// from plugin.yml for them.
					return true;
			}
	}
