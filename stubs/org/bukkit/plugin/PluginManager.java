// Stand-in for Bukkit's PluginManager: the plugins a server holds, by name.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager
{
	public final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	public Plugin getPlugin(String name)
	{
		return plugins.get(name);
	}
}
