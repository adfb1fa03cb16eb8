// Stand-in for Bukkit's JavaPlugin: what the server gives a plugin, and what it calls.
package org.bukkit.plugin.java;

import java.io.InputStream;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	public Server server;

	// Prints each line the plugin logs
	private final Logger logger = new Logger(null, null)
	{
		public void log(LogRecord record)
		{
			System.out.println("[" + record.getLevel() + "] " + record.getMessage());
		}
	};

	public Logger getLogger()
	{
		return logger;
	}

	public Server getServer()
	{
		return server;
	}

	public InputStream getResource(String name)
	{
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * Abstract here; Bukkit's defaults do nothing or return false.
	 */
	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
