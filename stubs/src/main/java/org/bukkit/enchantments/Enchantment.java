// Stand-in of the Bukkit server API.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE
}
