/* Stand-in for the Bukkit server: the base of a plug-in's main class, with its commands and its config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private static final Map<Class<?>, JavaPlugin> enabled = new HashMap<>();

	private File configFile;
	private URL defaults;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the host before onEnable: the data folder, the commands of plugin.yml and the jar's config.yml. */
	public final void init(File dataFolder, Map<String, PluginCommand> commands, URL defaults) {
		this.configFile = new File(dataFolder, "config.yml");
		this.commands = commands;
		this.defaults = defaults;
		enabled.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		// An unregistered class gives null here; Bukkit throws.
		return clazz.cast(enabled.get(clazz));
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			try (InputStream file = configFile.exists() ? new FileInputStream(configFile) : null; InputStream jar = defaults.openStream()) {
				config = new FileConfiguration(FileConfiguration.load(file), FileConfiguration.load(jar));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		// Write failures throw here; Bukkit logs them.
		getConfig().save(configFile);
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}
