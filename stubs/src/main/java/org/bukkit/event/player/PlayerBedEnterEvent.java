// Stand-in for the Bukkit API (not the real server): a player lies down in a bed.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
	public enum BedEnterResult { OK, NOT_POSSIBLE_NOW }

	private final Block bed;
	private final BedEnterResult result;

	public PlayerBedEnterEvent(Player player, Block bed, BedEnterResult result) { super(player); this.bed = bed; this.result = result; }

	public Block getBed() { return bed; }
	public BedEnterResult getBedEnterResult() { return result; }
}
