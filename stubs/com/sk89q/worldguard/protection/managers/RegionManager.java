// Stand-in for WorldGuard's RegionManager: a world's cuboids, from regions.yml (id: {min: [x, y, z], max: [x, y, z]}).
package com.sk89q.worldguard.protection.managers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Holds plain cuboids read once from a min/max file, without WorldGuard's priorities, parents or
 * saving.
 */
public class RegionManager
{
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public RegionManager(File file)
	{
		if (!file.exists())
			return;
		try (Reader reader = new FileReader(file))
		{
			Map<String, Map<String, List<Number>>> corners = new Yaml().load(reader);
			for (String id : corners.keySet())
				regions.put(id, new ProtectedRegion(id, corners.get(id).get("min"), corners.get(id).get("max")));
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	public boolean hasRegion(String id)
	{
		return regions.containsKey(id);
	}

	public ProtectedRegion getRegion(String id)
	{
		return regions.get(id);
	}

	public Map<String, ProtectedRegion> getRegions()
	{
		return regions;
	}

	/**
	 * Keeps the regions in file order rather than sorting them by priority as WorldGuard does.
	 */
	public ApplicableRegionSet getApplicableRegions(Location location)
	{
		Set<ProtectedRegion> holding = new LinkedHashSet<ProtectedRegion>();
		for (ProtectedRegion region : regions.values())
			if (region.contains(location))
				holding.add(region);
		return new ApplicableRegionSet(holding);
	}
}
