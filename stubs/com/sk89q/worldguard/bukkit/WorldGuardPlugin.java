// Stand-in for the WorldGuard plugin: the regions of each world.
package com.sk89q.worldguard.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

/**
 * Reads each world's regions lazily from a simplified file and never saves them.
 */
public class WorldGuardPlugin implements Plugin
{
	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	public RegionManager getRegionManager(World world)
	{
		String name = world.getName();
		if (!managers.containsKey(name))
			managers.put(name, new RegionManager(new File("plugins/WorldGuard/worlds/" + name + "/regions.yml")));
		return managers.get(name);
	}
}
