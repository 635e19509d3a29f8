// Stand-in of the Bukkit server API.
package org.bukkit;

public enum Sound {
	ENTITY_ENDERMEN_TELEPORT
}
