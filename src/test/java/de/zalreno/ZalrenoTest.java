/*
 * Drives the plug-in end to end: each test starts a StandInServer on a fresh temporary folder,
 * loads the compiled classes from target/classes, and feeds it console lines such as "join <name>
 * <permissions>" and "as <name> <command>". Everything sent to the console and the players lands
 * in one UTF-8 buffer. run returns that buffer as lines and then empties it, so each assertion
 * sees only the output of its own commands. Saved state is checked by reading
 * plugins/Zalreno/config.yml from disk, and a restart is a new host started on the same folder.
 */
package de.zalreno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in from target/classes in the stand-in host, as its console would, and reads what it prints. */
class ZalrenoTest {

	/**
	 * Prefix that each plug-in message starts with as it arrives in the output; expected lines are
	 * compared with the § colour codes left in.
	 */
	private static final String P = "§8[§cWarn§8] §7";

	/**
	 * A new empty folder for each test, so config.yml exists only once the plug-in saves it or a
	 * test writes it before start.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	/**
	 * Each call builds a new host, whose constructor points the static Bukkit calls at it, and
	 * loads the compiled classes, so the project must be built first; the result is what enabling
	 * printed.
	 */
	private List<String> start() throws Exception {
		server = new StandInServer(folder, new PrintStream(printed, true, "UTF-8"));
		server.load(new File("target/classes"));
		return run();
	}

	/** Runs console lines and returns what was printed since the last call. */
	private List<String> run(String... lines) throws Exception {
		for (String line : lines) {
			server.run(line);
		}
		List<String> output = new BufferedReader(new StringReader(printed.toString("UTF-8"))).lines().collect(Collectors.toList());
		// Emptied after each read, so a call with no lines returns only what was printed since, as
		// after calling Zalreno.setBan directly.
		printed.reset();
		return output;
	}

	/**
	 * Reads the saved file, not the plug-in's in-memory configuration, and with no defaults, so an
	 * unsaved path gives null and numbers come back as text, e.g. two warns as "2".
	 */
	private String stored(String path) throws Exception {
		try (InputStream in = new FileInputStream(new File(folder, "plugins/Zalreno/config.yml"))) {
			return new FileConfiguration(FileConfiguration.load(in), new HashMap<String, Object>()).getString(path);
		}
	}

	private static List<String> lines(String... lines) {
		return Arrays.asList(lines);
	}

	@Test
	void enablingRegistersCommandsWritesDefaultsAndKeepsWarnsOverARestart() throws Exception {
		// Enabling prints exactly this one line, and the defaults checked next are already in the
		// saved file.
		assertEquals(lines(P + "§aPlugin erfolgreich!"), start());
		assertEquals("warn.use", stored("Config.Permissions"));
		assertEquals("&cDazu hast du keine Rechte!", stored("Message.KeineRechte"));
		run("join Alice warn.use", "join Bob");
		// With no arguments the plug-in sends its own usage text with the prefix, unlike the
		// plugin.yml usage that the host sends when a command returns false.
		assertEquals(lines("[Alice] " + P + "§cNutze: §e/warn <SPIELER> <GRUND optional>"), run("as Alice warn"));
		assertEquals(lines("[Alice] " + P + "§cNutze: §e/delwarn <SPIELER>"), run("as Alice delwarn"));
		assertEquals("[Alice] §e/warn <SPIELER>", run("as Alice warnhelp").get(1));
		run("as Alice warn Bob Spam");
		server.stop();

		// A new host on the same folder: Bob has to join again, and his warn is read back from the
		// file.
		start();
		run("join Bob");
		assertEquals(lines("[Bob] " + P + "§cDu besitzt einen Warn!", "[Bob] " + P + "Grund: §eSpam "), run("as Bob warns"));
	}

	@Test
	void warnStoresTheReasonTellsEveryoneAndBansAtTheThird() throws Exception {
		start();
		run("join Alice warn.use", "join Bob");
		// The broadcast reaches every online player in join order, the warner included; the
		// expected reason ends in a space.
		assertEquals(lines("[Alice] " + P + "§aDu hast §eBob §aeinen Warn gegeben!",
				"[Alice] " + P + "Der Spieler §aBob §7hat einen Warn erhalten!", "[Alice] " + P + "Grund: §eSpam im Chat ",
				"[Bob] " + P + "Der Spieler §aBob §7hat einen Warn erhalten!", "[Bob] " + P + "Grund: §eSpam im Chat "),
				run("as Alice warn Bob Spam im Chat"));
		// Warns are stored under indexes from 0, each with its Reason, and the count under Warns.
		assertEquals("Spam im Chat ", stored("Spieler.Bob.0.Reason"));
		// The fifth printed line is Bob's copy of the reason, which is Unbekannt when none is
		// given.
		assertEquals("[Bob] " + P + "Grund: §eUnbekannt", run("as Alice warn Bob").get(4));
		assertEquals("Unbekannt", stored("Spieler.Bob.1.Reason"));
		assertEquals("2", stored("Spieler.Bob.Warns"));
		assertFalse(server.getPlayerExact("Bob").isBanned());
		// The third warn bans through the ban command, whose answer appears untagged, so it went
		// to the console.
		assertTrue(run("as Alice warn Bob Spam").contains("Banned Bob"));
		assertTrue(server.getPlayerExact("Bob").isBanned());
	}

	@Test
	void warnTellsOnlyTheWarnerWhenBroadcastIsOff() throws Exception {
		new File(folder, "plugins/Zalreno").mkdirs();
		// Only this key is written; the others still come from the defaults in the compiled
		// config.yml.
		Files.write(new File(folder, "plugins/Zalreno/config.yml").toPath(), "Config:\n  WarnBroadcast: false\n".getBytes(StandardCharsets.UTF_8));
		start();
		run("join Alice warn.use", "join Bob");
		assertEquals(lines("[Alice] " + P + "§aDu hast §eBob §aeinen Warn gegeben!"), run("as Alice warn Bob"));
	}

	@Test
	void ownWarnsShowTheMessageForTheCountAndTheReasons() throws Exception {
		start();
		run("join Alice warn.use", "join Bob");
		assertEquals(lines("[Bob] " + P + "§aDu besitzt keine Warns!"), run("as Bob warns"));
		run("as Alice warn Bob Spam", "as Alice warn Bob");
		assertEquals(lines("[Bob] " + P + "§cDu besitzt zwei Warns!", "[Bob] " + P + "Grund1: §eSpam ",
				"[Bob] " + P + "Grund2: §eUnbekannt"), run("as Bob warns"));
		run("as Alice warn Bob", "as Alice warn Bob");
		assertEquals(lines("[Bob] " + P + "§4Du besitzt §e4 §4Warns!"), run("as Bob warns"));
	}

	@Test
	void warnsOfAnotherPlayerShowCountBanOnlineAndReasons() throws Exception {
		start();
		run("join Alice warn.use warn.other", "join Bob");
		assertEquals("[Alice]   §8» §cWarns §8» §aDer Spieler hat keine Warns!", run("as Alice warns Bob").get(1));
		run("as Alice warn Bob Spam");
		assertEquals(lines("[Alice] §cWarns von §eBob§c:", "[Alice]   §8» §cWarns §8» §a1", "[Alice]   §8» §cGebannt §8» §a§cNein",
				"[Alice]   §8» §cOnline §8» §a§cJa", "[Alice]   §8» §cGrund 1 §8» §a§cSpam "), run("as Alice warns Bob"));
		run("as Alice warn Bob", "as Alice warn Bob", "as Alice warn Bob");
		assertEquals("[Alice]   §8» §cWarns §8» §44", run("as Alice warns Bob").get(1));
	}

	@Test
	void delwarnTakesOneWarnAndStopsAtNone() throws Exception {
		start();
		run("join Alice warn.use", "join Bob", "as Alice warn Bob");
		assertEquals(lines("[Alice] " + P + "§aDu hast §eBob §aeinen Warn entfernt!"), run("as Alice delwarn Bob"));
		// Removing the last warn leaves 0, and a further delwarn is refused without going below 0.
		assertEquals("0", stored("Spieler.Bob.Warns"));
		assertEquals(lines("[Alice] " + P + "§eBob §chat keine Warns!"), run("as Alice delwarn Bob"));
		assertEquals("0", stored("Spieler.Bob.Warns"));
	}

	@Test
	void warnhelpShowsStaffCommandsOnlyToHoldersOfThePermission() throws Exception {
		start();
		run("join Alice warn.use", "join Bob");
		String line = "§8§m§l----------{§r §cZalreNo §r§8§m§l}----------";
		assertEquals(lines("[Alice] " + line, "[Alice] §e/warn <SPIELER>", "[Alice] §e/warns <SPIELER>", "[Alice] §e/delwarn <SPIELER>",
				"[Alice] " + line), run("as Alice warnhelp"));
		// Without warn.use the staff lines print as empty messages, while /warns is still shown.
		assertEquals(lines("[Bob] " + line, "[Bob] ", "[Bob] §e/warns", "[Bob] ", "[Bob] " + line), run("as Bob warnhelp"));
	}

	@Test
	void setBanBansAndPardonsThroughTheConsole() throws Exception {
		start();
		run("join Alice warn.other", "join Bob");
		// Called statically, not as a command; its console output is collected by the next run().
		Zalreno.setBan("Bob", true);
		assertEquals(lines("Banned Bob"), run());
		assertTrue(server.getPlayerExact("Bob").isBanned());
		assertEquals("[Alice]   §8» §cGebannt §8» §a§cJa", run("as Alice warns Bob").get(2));
		Zalreno.setBan("Bob", false);
		assertFalse(server.getPlayerExact("Bob").isBanned());
	}

	@Test
	void withoutPermissionNothingHappens() throws Exception {
		start();
		run("join Alice warn.use", "join Bob");
		assertEquals(lines("[Bob] " + P + "§cDazu hast du keine Rechte!"), run("as Bob warn Alice"));
		assertEquals(lines("[Bob] " + P + "§cDazu hast du keine Rechte!"), run("as Bob delwarn Alice"));
		assertEquals(lines("[Alice] " + P + "§cDazu hast du keine Rechte!"), run("as Alice warns Bob"));
		assertEquals(null, stored("Spieler"));
	}

	@Test
	void oneselfAndPlayersWhoAreNotOnlineAreRefused() throws Exception {
		start();
		run("join Alice warn.use warn.other");
		assertEquals(lines("[Alice] " + P + "§cDu kannst dich nicht selbst warnen!"), run("as Alice warn Alice Spam"));
		assertEquals(lines("[Alice] " + P + "§cDu kannst dich nicht selbst warnen!"), run("as Alice delwarn Alice"));
		assertEquals(lines("[Alice] " + P + "§cDer Spieler ist nicht online!"), run("as Alice warn Bob"));
		assertEquals(lines("[Alice] " + P + "§cDer Spieler ist nicht online!"), run("as Alice delwarn Bob"));
		assertEquals(lines("[Alice] " + P + "§cDer Spieler ist nicht online!"), run("as Alice warns Bob"));
		assertEquals(null, stored("Spieler"));
	}

	@Test
	void theConsoleIsToldToBeAPlayer() throws Exception {
		start();
		run("join Bob");
		assertEquals(lines(P + "§cDu musst ein Spieler sein!"), run("warn Bob"));
		assertEquals(lines(P + "§cDu musst ein Spieler sein!"), run("delwarn Bob"));
		assertEquals(lines(P + "§cDu musst ein Spieler sein!"), run("warns"));
		// The trailing /warnhelp is the plugin.yml usage, which the host prints only when the
		// command returns false.
		assertEquals(lines(P + "§cDu musst ein Spieler sein!", "/warnhelp"), run("warnhelp"));
	}

	@Test
	void wrongUsesGetTheUsageText() throws Exception {
		start();
		run("join Alice warn.use warn.other");
		// Extra arguments to warnhelp, and warns naming oneself, get the plugin.yml usage without
		// prefix, while two arguments get the plug-in's own usage text.
		assertEquals(lines("[Alice] /warnhelp"), run("as Alice warnhelp me"));
		assertEquals(lines("[Alice] /warns (<SPIELER>)"), run("as Alice warns Alice"));
		assertEquals(lines("[Alice] " + P + "§cNutze: §e/warns (<SPIELER>)"), run("as Alice warns Alice Bob"));
		assertEquals(lines("[Alice] " + P + "§cNutze: §e/delwarn <SPIELER>"), run("as Alice delwarn Alice Bob"));
	}
}
