// Stand-in for the Bukkit API (not the real server): static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	/**
	 * Always returns this fixed text; Bukkit's getVersion reports the running server's own
	 * version.
	 */
	public static String getVersion() { return "VelneVio stand-in server (MC: 1.16.5)"; }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

	private Bukkit() {}
}
