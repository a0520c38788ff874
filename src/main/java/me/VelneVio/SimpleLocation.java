/*
 * Immutable block-level location stored by world name. A null Location gives W null and zero
 * coordinates, and GetLocation then returns null; otherwise it builds a Location again from the
 * named world.
 */
package me.VelneVio;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class SimpleLocation {
	
	public final String W;
	public final int X;
	public final int Y;
	public final int Z;
	
	public SimpleLocation(Location loc) {
		if (loc == null) {
			W = null;
			X = 0;
			Y = 0;
			Z = 0;
			return;
		}
		W = loc.getWorld().getName();
		X = loc.getBlockX();
		Y = loc.getBlockY();
		Z = loc.getBlockZ();
	}
	
	public SimpleLocation(String w, int x, int y, int z) {
		W = w;
		X = x;
		Y = y;
		Z = z;
	}
	
	public Location GetLocation() {
		Location loc = null;
		if (W != null)
			loc = new Location(Bukkit.getWorld(W), X, Y, Z);
		return loc;
	}
}
