// Stand-in for WorldGuard's ProtectedRegion: a cuboid with an id and flags.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.flags.Flag;

public class ProtectedRegion
{
	private final String id;
	private final List<Number> min, max;
	private Map<Flag<?>, Object> flags = new LinkedHashMap<Flag<?>, Object>();

	public ProtectedRegion(String id, List<Number> min, List<Number> max)
	{
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public boolean contains(Location location)
	{
		double[] point = { location.getX(), location.getY(), location.getZ() };
		for (int i = 0; i < 3; i++)
			if (point[i] < min.get(i).doubleValue() || point[i] > max.get(i).doubleValue())
				return false;
		return true;
	}

	public Map<Flag<?>, Object> getFlags()
	{
		return flags;
	}

	public void setFlags(Map<Flag<?>, Object> flags)
	{
		this.flags = flags;
	}

	// In a set's text the id starts at index 20, as EasyFlags reads it
	public String toString()
	{
		return "ProtectedRegion{id=" + id + ", flags=" + flags + "}";
	}
}
