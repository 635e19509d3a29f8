// Stand-in of the Bukkit server API.
package org.bukkit;

public enum ChatColor {
	RESET('r'), DARK_PURPLE('5'), DARK_RED('4'), DARK_BLUE('1'), GOLD('6'), GREEN('a'), DARK_GREEN('2');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
