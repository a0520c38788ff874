/*
 * Saves and loads one YAML file per team in a TeamData folder next to the plugin jar. The folder
 * path is resolved once when the class loads. WriteTeamData copies a TeamData's values into
 * "<name>-data.yml", and ReadTeamData returns that file parsed, or null when it does not exist.
 */
package me.VelneVio;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class IOUtils {
	
	private static String filePath = LoadFilePath();
	
	private static String LoadFilePath()
	{
		try {
			// The code source is the plugin jar, so its parent folder gets VelneVio/TeamData added
			// under it.
			File file = new File(IOUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			String path = file.getParentFile().getAbsolutePath() + File.separator + "VelneVio" + File.separator + "TeamData";
			file = new File(path);
			file.mkdirs();
			return path;
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage("[VelneVio] Unable to create team data directory.");
			return null;
		}
	}
	
	public static void WriteTeamData(TeamData data)
	{
		File file = new File(filePath + File.separator + data.Name + "-data.yml");
		// Loading the existing file first keeps any keys this method does not set.
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("health", data.GetHealth());
		config.set("absorption", data.GetAbsorption());
		config.set("fire", data.GetFire());
		config.set("food", data.GetFood());
		config.set("saturation", data.GetSaturation());
		config.set("air", data.GetAir());
		config.set("exp", data.GetExp());
		config.set("level", data.GetLevel());
		config.set("potions", data.GetPotions());
		ItemStack[] items = data.GetInventory();
		// Inventory slots 0 to 40 are written, so items must hold at least 41 entries; the ender
		// chest needs 27.
		for(int i = 0;i < 41;i++) config.set("inventory.slot-" + i, items[i]);
		items = data.GetEnderChest();
		for(int i = 0;i < 27;i++) config.set("ender_chest.slot-" + i, items[i]);
		if(Main.Version > 12) {
			// Clearing the section first stops criteria no longer awarded from staying in the
			// file; each awarded criterion is stored as true under advancements.<key>.<criterion>.
			config.set("advancements", null);
			Map<String, SimpleAdvancement> allAdvancements = data.GetAdvancements();
			for(String key : allAdvancements.keySet()) {
				SimpleAdvancement adv = allAdvancements.get(key);
				for(String s : adv.Awarded) config.set("advancements." + key + "." + s, true);
			}
		}
		config.set("bed.W", data.GetBed().W);
		config.set("bed.X", data.GetBed().X);
		config.set("bed.Y", data.GetBed().Y);
		config.set("bed.Z", data.GetBed().Z);
		try {
			config.save(file);
		} catch (IOException e) {
			// A failed save is only printed, so callers are not told.
			e.printStackTrace();
		}
	}
	
	public static FileConfiguration ReadTeamData(String name)
	{
		File file = new File(filePath + File.separator + name + "-data.yml");
		if(!file.exists()) return null;
		return YamlConfiguration.loadConfiguration(file);
	}
	
	private IOUtils() {}

}
