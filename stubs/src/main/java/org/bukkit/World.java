// Stand-in of the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	private final List<String> sounds = new ArrayList<String>();
	private final List<String> explosions = new ArrayList<String>();

	/**
	 * Records the call as text instead of playing it.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound + " at " + location);
	}

	public void createExplosion(Location location, float power) {
		explosions.add("power " + power + " at " + location);
	}

	public List<String> getSounds() {
		return sounds;
	}

	public List<String> getExplosions() {
		return explosions;
	}
}
