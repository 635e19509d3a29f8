// Stand-in of the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	private final LivingEntity shooter;

	public Projectile(Location location, LivingEntity shooter) {
		// Type null; Bukkit arrows report ARROW.
		super(null, location);
		this.shooter = shooter;
	}

	public LivingEntity getShooter() {
		return shooter;
	}
}
