// Stand-in for the WorldEdit plugin, which EasyFlags only looks up.
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.Plugin;

public class WorldEditPlugin implements Plugin
{
}
