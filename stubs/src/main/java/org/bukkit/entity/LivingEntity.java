// Stand-in of the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	/**
	 * Keeps duplicate types; Bukkit holds one effect per type.
	 */
	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect);
	}

	public List<PotionEffect> getActivePotionEffects() {
		return effects;
	}
}
