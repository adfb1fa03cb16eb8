// Stand-in for Bukkit's Player: one player, whose messages are printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Messages go straight to standard output, colour codes included, rather than to a game client.
 */
public class Player implements CommandSender
{
	private final String name;
	private final boolean op;
	private final Location location;

	public Player(String name, boolean op, Location location)
	{
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOp()
	{
		return op;
	}

	public World getWorld()
	{
		return location.getWorld();
	}

	public Location getLocation()
	{
		return location;
	}

	public void sendMessage(String message)
	{
		System.out.println(message);
	}
}
