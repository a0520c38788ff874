/*
 * Sets up every test: it packs target/classes into a plug-in jar inside a temporary server folder,
 * may rewrite the config, starts the server, and adds teams, three advancements and three players.
 * Helpers send console commands, fire events, advance ticks and read chat.
 */
package me.VelneVio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server with the plug-in jar in plugins/: alice and bob on team red, carol on blue. */
abstract class ServerTest {
	/**
	 * JUnit gives each test its own folder, so the jar, config and team data start fresh in each
	 * test but survive restart() within one test.
	 */
	@TempDir
	Path dir;
	Server server;
	World world;
	Player alice, bob, carol;
	Advancement mineStone, killAll, breadRecipe;

	/** Starts the server; each setting ("Key: value") replaces that key's line of the config.yml the plug-in gets. */
	void start(String... settings) throws Exception {
		Path jar = dir.resolve("plugins/VelneVio.jar");
		Files.createDirectories(jar.getParent());
		Path classes = Path.of("target/classes");
		try(JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); var files = Files.walk(classes)) {
			for(Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Jar entry names need forward slashes, so Windows separators are replaced.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
				out.write(Files.readAllBytes(file));
			}
		}
		// Without settings, the config file is left as it is, so restart() keeps whatever earlier
		// settings wrote.
		if(settings.length > 0) config(settings);
		server = new Server(dir.toFile());
		server.start();
		world = server.getWorld("world");
		mineStone = server.addAdvancement("story/mine_stone", "get_stone");
		killAll = server.addAdvancement("adventure/kill_all", "zombie", "skeleton");
		breadRecipe = server.addAdvancement("recipes/food/bread", "has_wheat");
		// Teams are filled before anyone joins, so each player is already on a team when joining.
		console("team add red", "team add blue", "team join red alice bob", "team join blue carol");
		alice = server.join("alice");
		bob = server.join("bob");
		carol = server.join("carol");
	}

	void restart(String... settings) throws Exception {
		server.stop();
		start(settings);
	}

	/** Writes plugins/VelneVio/config.yml: the jar's defaults with these lines replaced. */
	void config(String... settings) throws Exception {
		Path file = dir.resolve("plugins/VelneVio/config.yml");
		// Starting from the current file makes settings add up across calls; only the first write
		// falls back to the jar's default.
		List<String> lines = Files.readAllLines(Files.exists(file) ? file : Path.of("target/classes/config.yml"));
		// A setting replaces every line that starts with its key and a colon; for example,
		// "Share_Health: false" replaces the line starting "Share_Health:". A key missing from the
		// file is not added.
		for(String setting : settings) lines.replaceAll(line -> line.startsWith(setting.split(":")[0] + ":") ? setting : line);
		Files.createDirectories(file.getParent());
		Files.write(file, lines);
	}

	void console(String... lines) {
		for(String line : lines) server.dispatchCommand(server.getConsoleSender(), line);
	}

	boolean fire(Event event) { return server.call(event); }

	void tick() { server.tick(1); }

	static String lastMessage(Player player) {
		List<String> messages = player.getMessages();
		return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
	}
}
