// Stand-in of the Bukkit server API.
package org.bukkit;

public enum Material {
	ARROW, BOW
}
