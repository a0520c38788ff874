// Stand-in for the Bukkit API (not the real server): a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/** The file's settings; empty when there is no file. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if(!file.exists()) return config;
		try {
			Object read = fromYaml(new Yaml().load(Files.readString(file.toPath())));
			if(read instanceof Map) config.root = (Map<String, Object>) read;
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}
}
