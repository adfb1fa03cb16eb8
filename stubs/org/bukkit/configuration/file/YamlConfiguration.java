// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	// Empty when the file does not exist yet
	public static YamlConfiguration loadConfiguration(File file)
	{
		try (InputStream stream = new FileInputStream(file))
		{
			return loadConfiguration(stream);
		}
		catch (IOException ex)
		{
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream)
	{
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> values = new Yaml().load(stream);
		if (values != null)
			config.values.putAll(values);
		return config;
	}
}
