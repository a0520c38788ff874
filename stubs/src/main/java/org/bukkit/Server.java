// Stand-in for the Minecraft server (not a game): the host that loads plug-ins from plugins/, keeps players, teams, worlds and advancements, advances ticks and runs commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final List<Advancement> advancements = new ArrayList<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long currentTick;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }
		public boolean isOp() { return true; }
	};

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if(!line.isBlank()) server.dispatchCommand(server.console, line);
			server.tick(1);
		}
		server.stop();
	}

	public Server(File folder) {
		this.folder = folder;
		worlds.put("world", new World("world"));
		Bukkit.server = this;
	}

	/** Loads and enables every jar in plugins/ under the server's folder. */
	public void start() throws Exception {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if(jars != null) for(File jar : jars) pluginManager.enablePlugin(pluginManager.loadPlugin(jar));
	}

	public void stop() { pluginManager.disablePlugins(); }

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			currentTick++;
			for(BukkitRunnable task : new ArrayList<>(tasks)) if(!task.tick(currentTick)) tasks.remove(task);
		}
	}

	public long getCurrentTick() { return currentTick; }
	public void schedule(BukkitRunnable task) { tasks.add(task); }

	/** Calls the event's handlers; true when it was not cancelled. */
	public boolean call(Event event) {
		pluginManager.callEvent(event);
		return !event.isCancelled();
	}

	public Player join(String name) {
		Player player = players.computeIfAbsent(name, n -> new Player(n, new Location(getWorld("world"), 0, 64, 0)));
		if(!player.getWorld().getEntities().contains(player)) player.getWorld().getEntities().add(player);
		online.add(player);
		call(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		call(new PlayerQuitEvent(player));
		online.remove(player);
		player.getWorld().getEntities().remove(player);
	}

	public Advancement addAdvancement(String key, String... criteria) {
		Advancement advancement = new Advancement(NamespacedKey.minecraft(key), Arrays.asList(criteria));
		advancements.add(advancement);
		return advancement;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for(JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if(command != null) return command.execute(sender, words[0], args);
		}
		if(words[0].equals("team") && args.length > 1) { // the game's own /team add <team> and /team join <team> <players>
			if(args[0].equals("add")) scoreboardManager.getMainScoreboard().registerNewTeam(args[1]);
			else for(int i = 2; i < args.length; i++) scoreboardManager.getMainScoreboard().getTeam(args[1]).addEntry(args[i]);
			return true;
		}
		sender.sendMessage("Unknown command: " + words[0]);
		return false;
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public Iterator<Advancement> advancementIterator() { return new ArrayList<>(advancements).iterator(); }
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online); }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public CommandSender getConsoleSender() { return console; }
	/**
	 * Creates and keeps a world for any unknown name, where Bukkit's getWorld returns null.
	 */
	public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

	/**
	 * Matches only a whole name, ignoring case; Bukkit's getPlayer also falls back to an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		for(Player player : online) if(player.getName().equalsIgnoreCase(name)) return player;
		return null;
	}
}
