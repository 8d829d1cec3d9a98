/* Stand-in for the Bukkit server: a small host that loads one plug-in jar and runs console lines. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final ConsoleCommandSender console;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> banned = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private JavaPlugin plugin;

	/** A host whose data lies in folder/plugins and whose messages go to out. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.console = out::println;
		Bukkit.setServer(this);
	}

	/** Reads plugin.yml from the jar or classes folder, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File pluginPath) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
		plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), commands, loader.findResource("config.yml"));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** One console line: join, as, or a command that the console runs. */
	public void run(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("join")) {
			players.put(words[1], new StandInPlayer(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("as")) {
			Player player = players.get(words[1]);
			if (player == null) {
				out.println("Not online: " + words[1]);
			} else {
				dispatchCommand(player, String.join(" ", Arrays.asList(words).subList(2, words.length)));
			}
		} else {
			dispatchCommand(console, line);
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0];
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (label.equals("ban") || label.equals("pardon")) {
			if (label.equals("ban")) {
				banned.add(args[0]);
			} else {
				banned.remove(args[0]);
			}
			sender.sendMessage((label.equals("ban") ? "Banned " : "Pardoned ") + args[0]);
			return true;
		}
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
			return false;
		}
		try {
			command.execute(sender, label, args);
		} catch (RuntimeException e) {
			out.println("Error in /" + label + ": " + e);
		}
		return true;
	}

	@Override
	public Player getPlayerExact(String name) {
		// Matches the name case-sensitively in this stub; Bukkit's getPlayerExact ignores case.
		return players.get(name);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		// The host fires no events, so a listener has nothing to be handed.
		return (listener, owner) -> { };
	}

	private class StandInPlayer implements Player {

		private final String name;
		private final List<String> permissions;

		StandInPlayer(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		@Override
		public boolean isBanned() {
			return banned.contains(name);
		}

		@Override
		public boolean isOnline() {
			return players.get(name) == this;
		}
	}

	/** java -jar stand-in-server.jar <plug-in jar>: console lines from standard input until stop or its end. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}
}
