// Stand-in for the PermissionsEx plugin: the users the server gave permission nodes.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx implements Plugin
{
	public static final Map<String, PermissionUser> users = new HashMap<String, PermissionUser>();

	public static PermissionUser getUser(Player player)
	{
		return users.get(player.getName());
	}
}
