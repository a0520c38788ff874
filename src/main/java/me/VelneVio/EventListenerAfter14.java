/*
 * When inventory sharing is on, each trade a player selects at a merchant passes slots 0 through
 * 40 to Utils.InvUpdate, with false as its third argument. If that call returns false, the
 * selection is cancelled. The handler runs at the highest priority and skips selections that are
 * already cancelled.
 */
package me.VelneVio;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.TradeSelectEvent;

public class EventListenerAfter14 implements Listener {
	
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void onTradeSelect(TradeSelectEvent event)
	{
		if(!Main.ShareInventory) return;
		if(!(event.getWhoClicked() instanceof Player)) return;
		Player player = (Player)event.getWhoClicked();
		Set<Integer> slots = new HashSet<>();
		for(int i = 0;i < 41;i++) slots.add(i);
		if(!Utils.InvUpdate(player, slots, false)) event.setCancelled(true);
	}

}
