/*
 * Keeps settings as an ordered key-to-value map in memory. The constructor fills it from a YAML
 * file through reloadConfig, and saveConfig writes it back: first the header lines, then for each
 * key its comment lines and a "key: value" line. The typed getters read the map and give false or
 * 0 when a key is missing or holds another kind of value. Comment lines come only from set, since
 * reloadConfig reads none.
 */
package com.BelveRa.factionsarrows;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class MyConfig {
	
	File file;
	String[] header;
	// Values in the order they were set, each with its comment lines
	Map<String, Object> values = new LinkedHashMap<String, Object>();
	Map<String, String[]> comments = new HashMap<String, String[]>();
	
	public MyConfig(File file, String[] header) {
		this.file = file;
		this.header = header;
		reloadConfig();
	}
	
	public boolean getBoolean(String key) {
		// Only a stored Boolean true counts, so a missing key or the string "true" gives false.
		return Boolean.TRUE.equals(values.get(key));
	}
	
	public int getInt(String key) {
		Object value = values.get(key);
		// intValue truncates a decimal toward zero, so 2.9 gives 2; no value, or a value that is
		// not a number, gives 0.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public double getDouble(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
	
	/**
	 * Holds the value in memory at once; saveConfig writes it to the file.
	 */
	public void set(String key, Object value, String[] comment) {
		// Removing first moves a key that is already there to the end of the LinkedHashMap,
		// because put alone would keep its old place in the saved order.
		values.remove(key);
		values.put(key, value);
		comments.put(key, comment);
	}
	
	public void removeKey(String key) {
		values.remove(key);
		comments.remove(key);
	}
	
	public void saveConfig() {
		StringBuilder text = new StringBuilder();
		for (String line : header) {
			text.append("# ").append(line).append('\n');
		}
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			text.append('\n');
			if (comments.containsKey(entry.getKey())) {
				for (String line : comments.get(entry.getKey())) {
					text.append("# ").append(line).append('\n');
				}
			}
			// The value is written with its toString and no quoting, so a Double 0.5 is written as
			// 0.5.
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FactionsArrows] Could not save " + file + ": " + e);
		}
	}
	
	/**
	 * Replaces the values in memory with those in the file; a missing file leaves none.
	 */
	public void reloadConfig() {
		// Cleared first so that a key taken out of the file does not outlive a reload; the
		// comments map is left as it is.
		values.clear();
		if (!file.exists()) {
			return;
		}
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(in);
			// An empty file loads as null, and a top-level list or scalar is skipped; either way
			// no values are kept.
			if (data instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
					// Keys become strings, so a YAML key 1 is stored as "1".
					values.put(String.valueOf(entry.getKey()), entry.getValue());
				}
			}
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FactionsArrows] Could not read " + file + ": " + e);
		}
	}
}
