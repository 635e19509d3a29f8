// Stand-in of the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final PlayerInventory inventory = new PlayerInventory();
	private final Collection<String> permissions;
	private final List<String> messages = new ArrayList<String>();

	public Player(Location location, Collection<String> permissions) {
		super(EntityType.PLAYER, location);
		this.permissions = permissions;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Checks only the listed nodes, while Bukkit also applies operator status and declared
	 * permission defaults.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
