// Stand-in for Bukkit's ChatColor: the colour codes that chat uses.
package org.bukkit;

public enum ChatColor
{
	BLACK('0'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00a7" + code;
	}
}
