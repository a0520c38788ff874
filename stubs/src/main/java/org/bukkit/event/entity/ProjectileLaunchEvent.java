// Stand-in for the Bukkit API (not the real server): a projectile is launched.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends EntityEvent {
	public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }

	@Override
	public Projectile getEntity() { return (Projectile) super.getEntity(); }
}
