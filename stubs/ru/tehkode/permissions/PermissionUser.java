// Stand-in for PermissionsEx's PermissionUser: a player's permission nodes.
package ru.tehkode.permissions;

import java.util.List;

public class PermissionUser
{
	private final List<String> nodes;

	public PermissionUser(List<String> nodes)
	{
		this.nodes = nodes;
	}

	public boolean has(String node)
	{
		// Exact match only; PermissionsEx treats * in granted nodes as a wildcard.
		return nodes.contains(node);
	}
}
