/*
 * Sets up the plugin on enable. It caches colour-translated config messages and flags in static
 * fields, prints a start message and an edition message, binds four commands to their executors,
 * registers a listener and writes config defaults to disk. The executors receive this instance for
 * config access and read the static message fields directly. The static plugin field is assigned
 * last, so it is null during the earlier steps.
 */
package de.zalreno;

import de.zalreno.commands.CMD_Warn;
import de.zalreno.commands.CMD_Warns;
import de.zalreno.commands.CMD_DelWarn;
import de.zalreno.commands.CMD_WarnHelp;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Zalreno extends JavaPlugin implements Listener {

	public static Zalreno plugin;
	/**
	 * Message texts with & already turned into § formatting codes; the executors prepend prefix
	 * when sending them.
	 */
	public static String prefix, nichtonline, warnentfernt, warnadd, keinewarns, keinerechte, nichtselberwarnen, besitztkeinewarns, besitzteinenwarn, besitztzweiwarns, besitztdreiwarns;
	public static boolean warnbroadcast;
	
	@Override
	public void onEnable() {
		// Runs first because the console message just below already prepends prefix.
		loadStringFromConfig();
		PluginManager pm = Bukkit.getPluginManager();
		Bukkit.getConsoleSender().sendMessage(prefix + "§aPlugin erfolgreich!");
		// The configured licence key decides which edition message is shown
		if (getConfig().getString("Config.Lizenz").equalsIgnoreCase("LICENSE-KEY-USER")) {
			Bukkit.getConsoleSender().sendMessage(prefix + "§cDu hast die §7User §cVersion!");
			Bukkit.getConsoleSender().sendMessage(prefix + "§cWenn du die §6Premium §cVersion haben willst schreibe mich auf SpigotMC.org Privat an (ExampleDev)");
			Bukkit.getConsoleSender().sendMessage(prefix + "§cPlugin by ExampleStudio (ExampleDev)");
		} else if (getConfig().getString("Config.Lizenz").equalsIgnoreCase("LICENSE-KEY-PREMIUM") || getConfig().getString("Config.Lizenz").equalsIgnoreCase("LICENSE-KEY-PREMIUM-2")) {
			Bukkit.getConsoleSender().sendMessage(prefix + "§cDu hast die §6Premium §cVersion");
		}
		getCommands();
		getEvents(pm);
		plugin = this;
	}
	
	@Override
	public void onDisable() {
		
	}
	
	/**
	 * The cached fields keep the values read here and do not follow later config edits until this
	 * runs again. replaceAll treats & as a literal in the pattern, so &c becomes §c.
	 */
	public void loadStringFromConfig() {
		prefix = getConfig().getString("Config.Prefix").replaceAll("&", "§");
		warnbroadcast = getConfig().getBoolean("Config.WarnBroadcast");
		nichtonline = getConfig().getString("Message.NichtOnline").replaceAll("&", "§");
		warnentfernt = getConfig().getString("Message.WarnEntfernt").replaceAll("&", "§");
		keinerechte = getConfig().getString("Message.KeineRechte").replaceAll("&", "§");
		keinewarns = getConfig().getString("Message.KeineWarns").replaceAll("&", "§");
		nichtselberwarnen = getConfig().getString("Message.NichtSelberWarnen").replaceAll("&", "§");
		besitztkeinewarns = getConfig().getString("WarnsMessage.BesitztkeineWarns").replaceAll("&", "§");
		besitzteinenwarn = getConfig().getString("WarnsMessage.BesitzteinenWarn").replaceAll("&", "§");
		besitztzweiwarns = getConfig().getString("WarnsMessage.BesitztzweiWarns").replaceAll("&", "§");
		besitztdreiwarns = getConfig().getString("WarnsMessage.BesitztdreiWarns").replaceAll("&", "§");
	}
	
	/**
	 * Registers a CMD_Warns instance as an event listener, separate from the one bound to /warns
	 * in getCommands. It then copies default values into the config and saves it.
	 */
	public void getEvents(PluginManager pm) {
		pm.registerEvents(new CMD_Warns(this), this);
		getConfig().options().copyDefaults(true);
		saveConfig();
		this.loadConfig();
	}
	
	public void getCommands() {
		// Each executor gets this plugin so it can read and save the shared config.
		getCommand("delwarn").setExecutor(new CMD_DelWarn(this));
		getCommand("warn").setExecutor(new CMD_Warn(this));
		getCommand("warns").setExecutor(new CMD_Warns(this));
		getCommand("warnhelp").setExecutor(new CMD_WarnHelp(this));
	}
	
	/**
	 * For example, setBan(name, true) runs "ban name" as the console and setBan(name, false) runs
	 * "pardon name".
	 */
	public static void setBan(String playerName, boolean ban) {
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), (ban ? "ban " : "pardon ") + playerName);
	}
	private void loadConfig() {
		
	}


}
