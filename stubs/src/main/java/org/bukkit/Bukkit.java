// Stand-in of the Bukkit server API.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static final Logger logger = Logger.getLogger("Server");
	private static Server server;

	public static Logger getLogger() {
		return logger;
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any set server; Bukkit throws instead.
	 */
	public static void setServer(Server newServer) {
		server = newServer;
	}
}
