// Stand-in for the Minecraft server; main starts it with the plugin and one player, whose commands it reads.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Unlike Bukkit's Server interface, this class runs a whole session: it loads the plugin named in
 * plugin.yml, passes it one player's commands from standard input, and then prints every region.
 */
public class Server
{
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	// args: the player's name, x y z, then op or the player's PermissionsEx nodes
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		WorldGuardPlugin worldGuard = new WorldGuardPlugin();
		server.pluginManager.plugins.put("WorldGuard", worldGuard);
		server.pluginManager.plugins.put("WorldEdit", new WorldEditPlugin());
		server.pluginManager.plugins.put("PermissionsEx", new PermissionsEx());

		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.server = server;

		List<String> nodes = Arrays.asList(args).subList(4, args.length);
		PermissionsEx.users.put(args[0], new PermissionUser(nodes));
		World world = new World("world");
		Player player = new Player(args[0], nodes.contains("op"), new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));

		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
		{
			String[] words = line.substring(1).split(" ");
			Map<String, String> command = commands.get(words[0]);
			// Skips Bukkit's permission check before onCommand, and sends the usage text without
			// Bukkit's replacement of <command>.
			if (command == null)
				player.sendMessage("Unknown command. Type \"help\" for help.");
			else if (!plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
				player.sendMessage(command.get("usage"));
		}
		plugin.onDisable();

		for (ProtectedRegion region : worldGuard.getRegionManager(world).getRegions().values())
			System.out.println(region);
	}
}
