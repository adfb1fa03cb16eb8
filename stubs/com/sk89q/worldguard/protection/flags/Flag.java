// Stand-in for WorldGuard's Flag: a key of a region's flags.
package com.sk89q.worldguard.protection.flags;

public interface Flag<T>
{
}
