// Stand-in for the Bukkit API (not the real server): a player dies; the handlers may keep his inventory and level.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {
	private boolean keepInventory;
	private boolean keepLevel;

	public PlayerDeathEvent(Player player) { super(player); }

	@Override
	public Player getEntity() { return (Player) super.getEntity(); }
	public boolean getKeepInventory() { return keepInventory; }
	public void setKeepInventory(boolean keep) { keepInventory = keep; }
	public boolean getKeepLevel() { return keepLevel; }
	public void setKeepLevel(boolean keep) { keepLevel = keep; }
}
