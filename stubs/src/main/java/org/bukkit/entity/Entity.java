// Stand-in of the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private Location location;
	private String customName;
	private boolean removed;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = copy(location);
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return copy(location);
	}

	public void teleport(Location target) {
		location = copy(target);
	}

	private static Location copy(Location from) {
		return new Location(from.getWorld(), from.getX(), from.getY(), from.getZ(), from.getYaw(), from.getPitch());
	}

	public World getWorld() {
		return location.getWorld();
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	/**
	 * Only sets the flag that isRemoved reads, while Bukkit takes the entity out of its world.
	 */
	public void remove() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}
}
