// Stand-in for Bukkit's FileConfiguration: top-level YAML keys, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Treats each path as one top-level key, whereas Bukkit splits dotted paths into nested sections.
 */
public abstract class FileConfiguration
{
	final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	public String getString(String path)
	{
		Object value = values.get(path);
		if (value == null && defaults != null)
			return defaults.getString(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value)
	{
		values.put(path, value);
	}

	public void setDefaults(FileConfiguration defaults)
	{
		this.defaults = defaults;
	}

	public String getCurrentPath()
	{
		return "";
	}

	public void save(File file) throws IOException
	{
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file))
		{
			writer.write(new Yaml().dumpAsMap(values));
		}
	}
}
