// Stand-in for the Bukkit API (not the real server): a scoreboard team and its entries (player names).
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	final Set<String> entries = new HashSet<>();

	Team(Scoreboard scoreboard, String name) { this.scoreboard = scoreboard; this.name = name; }

	public String getName() { return name; }

	/** An entry sits on one team at a time. */
	public void addEntry(String entry) {
		for(Team team : scoreboard.teams.values()) team.entries.remove(entry);
		entries.add(entry);
	}
}
