/*
 * Stores integer counters for each player in a shared static set, matched by UUID with a linear
 * scan. For a player without an entry, AddData changes nothing and GetData returns 0. ResetAllData
 * clears every player's counters but keeps their entries.
 */
package me.VelneVio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerData {
	
	private static Set<PlayerData> players = new HashSet<PlayerData>();
	
	public static void AddPlayer(Player player) {
		// Removing first keeps one entry per UUID, since the set compares PlayerData objects by
		// identity.
		RemovePlayer(player);
		players.add(new PlayerData(player));
	}
	
	public static void RemovePlayer(Player player) {
		UUID uuid = player.getUniqueId();
		for (PlayerData pd : players) {
			if (pd.uuid.equals(uuid)) {
				// Returning right after the removal ends the loop before the iterator advances
				// again.
				players.remove(pd);
				return;
			}
		}
	}
	
	public static void AddData(Player player, EnumPlayerDataType data, int amount) {
		if (amount == 0)
			return;
		UUID uuid = player.getUniqueId();
		for (PlayerData pd : players) {
			if (pd.uuid.equals(uuid)) {
				if (!pd.data.containsKey(data)) {
					pd.data.put(data, amount);
				} else {
					pd.data.put(data, pd.data.get(data) + amount);
				}
				// Totals below 1 are dropped: for example, 2 plus -3 gives -1, which removes the
				// key so GetData returns 0.
				if (pd.data.get(data) < 1)
					pd.data.remove(data);
				return;
			}
		}
	}
	
	public static int GetData(Player player, EnumPlayerDataType data) {
		UUID uuid = player.getUniqueId();
		for (PlayerData pd : players) {
			if (pd.uuid.equals(uuid)) {
				if (!pd.data.containsKey(data)) {
					return 0;
				} else {
					return pd.data.get(data);
				}
			}
		}
		return 0;
	}
	
	public static void ResetAllData() {
		for (PlayerData pd : players)
			pd.data.clear();
	}
	
	private UUID uuid;
	private Map<EnumPlayerDataType, Integer> data = new HashMap<EnumPlayerDataType, Integer>();
	
	private PlayerData(Player player) {
		uuid = player.getUniqueId();
	}
}
