// Stand-in for the Bukkit API (not the real server): where a ray trace hit a block.
package org.bukkit.util;

import org.bukkit.block.Block;

public class RayTraceResult {
	private final Vector hitPosition;
	private final Block hitBlock;

	public RayTraceResult(Vector hitPosition, Block hitBlock) { this.hitPosition = hitPosition; this.hitBlock = hitBlock; }
}
