// Stand-in for WorldGuard's StateFlag: a flag that allows or denies.
package com.sk89q.worldguard.protection.flags;

public interface StateFlag extends Flag<StateFlag.State>
{
	enum State
	{
		ALLOW, DENY
	}
}
