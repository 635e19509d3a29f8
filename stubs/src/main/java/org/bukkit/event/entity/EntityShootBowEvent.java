// Stand-in of the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent {
	private final LivingEntity shooter;
	private final ItemStack bow;
	private final Entity projectile;

	/**
	 * Cannot be cancelled and has no force, unlike Bukkit's event.
	 */
	public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile) {
		this.shooter = shooter;
		this.bow = bow;
		this.projectile = projectile;
	}

	public LivingEntity getEntity() {
		return shooter;
	}

	public EntityType getEntityType() {
		return shooter.getType();
	}

	public ItemStack getBow() {
		return bow;
	}

	public Entity getProjectile() {
		return projectile;
	}
}
