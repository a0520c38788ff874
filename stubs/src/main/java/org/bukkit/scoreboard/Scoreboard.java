// Stand-in for the Bukkit API (not the real server): a scoreboard's teams.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
	final Map<String, Team> teams = new LinkedHashMap<>();

	public Team registerNewTeam(String name) { return teams.computeIfAbsent(name, n -> new Team(this, n)); }
	public Team getTeam(String name) { return teams.get(name); }

	public Team getEntryTeam(String entry) {
		for(Team team : teams.values()) if(team.entries.contains(entry)) return team;
		return null;
	}
}
