package com.BelveRa.factionsarrows;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class MyConfigManager {
	
	JavaPlugin plugin;
	
	public MyConfigManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * The config at filePath in the plugin's data folder, loaded from the file when it exists.
	 */
	public MyConfig getNewConfig(String filePath, String[] header) {
		return new MyConfig(new File(plugin.getDataFolder(), filePath), header);
	}
}
