// Stand-in for the Bukkit API (not the real server): a tree of settings by dotted path, saved as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();

	public Object get(String path) {
		Object node = root;
		// A section comes back as a plain Map here, where Bukkit's get returns a
		// ConfigurationSection.
		for(String key : path.split("\\.")) node = node instanceof Map<?, ?> m ? m.get(key) : null;
		return node;
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new LinkedHashMap<String, Object>());
			node = (Map<String, Object>) node.get(keys[i]);
		}
		if(value == null) node.remove(keys[keys.length - 1]);
		else node.put(keys[keys.length - 1], value);
	}

	public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }
	public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack item ? item : null; }

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(root)));
	}

	private static Object toYaml(Object value) {
		if(value instanceof ItemStack item) value = item.serialize();
		else if(value instanceof PotionEffect effect) value = effect.serialize();
		if(value instanceof Map<?, ?> map) {
			Map<Object, Object> out = new LinkedHashMap<>();
			map.forEach((k, v) -> out.put(k, toYaml(v)));
			return out;
		}
		if(value instanceof Collection<?> list) return list.stream().map(FileConfiguration::toYaml).toList();
		return value;
	}

	/** Turns what SnakeYAML read back into sections, item stacks and potion effects. */
	static Object fromYaml(Object value) {
		if(value instanceof Map<?, ?> map) {
			if("ItemStack".equals(map.get("=="))) return ItemStack.deserialize(map);
			if("PotionEffect".equals(map.get("=="))) return PotionEffect.deserialize(map);
			Map<String, Object> out = new LinkedHashMap<>();
			map.forEach((k, v) -> out.put(String.valueOf(k), fromYaml(v)));
			return out;
		}
		if(value instanceof List<?> list) return new ArrayList<>(list.stream().map(FileConfiguration::fromYaml).toList());
		return value;
	}
}
