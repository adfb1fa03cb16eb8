/*
 * A Bukkit plugin that sets WorldGuard region flags from a chat command. On enable it makes sure a
 * custom YAML config has a Prefix value and builds the chat prefix from it. The /ef command shows
 * usage and the region the player stands in, or applies one of three presets to a named region in
 * the player's world. The safezone and warzone presets overwrite a fixed set of flags on the
 * region's existing flag map; other valid true/false combinations clear all flags. The custom
 * config is loaded lazily by getCustomConfig through reloadCustomConfig, and saveCustomConfig
 * writes it back.
 */
package me.torsatec.TealWorldGuard;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class main extends JavaPlugin implements Listener
{
	/**
	 * Chat prefix built in onEnable and placed at the start of replies and of the greet and
	 * farewell messages. It stays null until onEnable runs.
	 */
	String ServerName;
	
	// Separator line sent before the usage message
	String Starter = ChatColor.BLACK + "-=-_-=-=-_-=-=-_-=-=-_-=-"; 
	
	public void onEnable()
	{                
	    // When neither the file nor any bundled defaults hold Prefix, a placeholder is written,
	    // saved and reloaded, so the prefix below is never built from null.
	    if(this.getCustomConfig().getString("Prefix") == null)
	    {
	    	this.getCustomConfig().set("Prefix", "EnterYourServerNameHere");
	    	this.saveCustomConfig();
	    	this.reloadCustomConfig();
	    }
		
	    // Example: a Prefix of MyServer gives a black "(", a red MyServer and a black ") ", then
	    // switches to white so the text that follows is white.
	    ServerName = ChatColor.BLACK + "(" + ChatColor.RED + this.getCustomConfig().getString("Prefix") + ChatColor.BLACK + ") " + ChatColor.WHITE;
	    
		getLogger().info("EasyFlags from SampleAuthor successfully enabled!");

		// Each lookup only logs severe lines when its plugin is absent. The results are discarded,
		// and enabling continues either way.
		getPex();
		getWorldEdit();
		getWorldGuard();
	}

	public void onDisable()
	{
		getLogger().info("EasyFlags from SampleAuthor successfully disabled!");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (sender instanceof Player)
		{
			Player p = (Player) sender;			
			PermissionUser user = PermissionsEx.getUser(p);
			
			// Operators pass this test whatever the command label. Other players pass only on /ef
			// when their PermissionsEx user holds the wildcard flag permission. Non-player senders
			// skip everything and get false.
			if ((cmd.getLabel().equalsIgnoreCase("ef") && user.has("worldguard.region.flag.*")) || p.isOp())
			{
				// Flag names accepted by /ef, in lower case
				List<String> flagNames = new ArrayList<String>();
				flagNames.add("empty");
				flagNames.add("safezone");
				flagNames.add("warzone");
				// ef
				if(args.length >= 0 && args.length < 3)
				{
					// Zero, one or two arguments show the usage text and the region the player
					// stands in. That region is read from the string form of the region set that
					// applies at the player's location.
					WorldGuardPlugin wg = getWorldGuard();
					RegionManager rm = wg.getRegionManager(p.getWorld());
					String possibleRegions = rm.getApplicableRegions(p.getLocation()).getRegions().toString();

					p.sendMessage(Starter);
					p.sendMessage(ServerName + "/ef <region> <flag> <true/false>\n" + ChatColor.RED + "Current Flags: " + ChatColor.WHITE + "empty, safezone, warzone");
					
					// A string shorter than 20 characters is reported as N/A. Otherwise the first
					// 20 characters are dropped and only the text before the first comma is shown,
					// so one region is listed even when several apply.
					if(possibleRegions.length() < 20)
					{
						p.sendMessage(ChatColor.RED + "Currently Standing In: " + ChatColor.WHITE + "N/A");
					}
					else
					{
						possibleRegions = possibleRegions.substring(20); 
						String[] possibleRegionsArray = possibleRegions.split(",");
						p.sendMessage(ChatColor.RED + "Currently Standing In: " + ChatColor.WHITE + possibleRegionsArray[0]);						
					}
				}				
				//ef <region> <flag> <true/false>
				if(args.length == 3)
				{
					WorldGuardPlugin wg = getWorldGuard();
					RegionManager rm = wg.getRegionManager(p.getWorld());
					
					// Checks run in this order: region, flag name, value. Each failure replies and
					// returns true without touching any flags.
					if(!rm.hasRegion(args[0]))
					{
						p.sendMessage(ServerName + "That is not a known region!");
						return true;
					}

					// The flag name is matched case-insensitively against the list above. The
					// value must be true or false, in any case. The pair empty/false passes every
					// check but matches no block below, so the region is left unchanged.
					if(!(flagNames.contains(args[1].toLowerCase())))
					{
						p.sendMessage(ServerName + "That is not a known flag!");
						return true;						
					}
					
					if(!(args[2].equalsIgnoreCase("true")) && !(args[2].equalsIgnoreCase("false")))
					{
						p.sendMessage(ServerName + "That is not true or false!");
						return true;
					}
					
	        		// The region is fetched again from the same world's manager; the hasRegion
	        		// check above guarantees it exists.
	        		ProtectedRegion region = wg.getRegionManager(p.getWorld()).getRegion(args[0]);

					if(args[1].equalsIgnoreCase("safezone") && args[2].equalsIgnoreCase("true"))
	        		{
						p.sendMessage(ServerName + " Successfully set " + args[0] + " as a safezone!");
						getLogger().info(p.getName() + " has made " + args[0] + " a safezone");
						// Flags are put over the region's current map, so flags not named here
						// keep their values. The map is then handed back through setFlags.
						Map<Flag<?>, Object> flags = region.getFlags(); // <- Get all the current flags.
						flags.put(DefaultFlag.BLOCK_BREAK, StateFlag.State.DENY); 
						flags.put(DefaultFlag.BLOCK_PLACE, StateFlag.State.DENY);
						// The blocked-command set is built fresh on each call and replaces any
						// earlier list for the region instead of merging with it.
						Set<String> blockedCommands = new HashSet<String>();
						blockedCommands.add("/f claim");
						blockedCommands.add("/f sethome");
						flags.put(DefaultFlag.BLOCKED_CMDS, blockedCommands);
						flags.put(DefaultFlag.BUILD, StateFlag.State.DENY);
						flags.put(DefaultFlag.CHEST_ACCESS, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.CREEPER_EXPLOSION, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENABLE_SHOP, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.ENDER_BUILD, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENDERDRAGON_BLOCK_DAMAGE, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENDERPEARL, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENTITY_ITEM_FRAME_DESTROY, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENTITY_PAINTING_DESTROY, StateFlag.State.DENY);
						flags.put(DefaultFlag.FALL_DAMAGE, StateFlag.State.DENY);
						// Only the safezone preset sets the two feed flags. The warzone preset
						// removes them.
						flags.put(DefaultFlag.FEED_DELAY, 1);
						flags.put(DefaultFlag.FEED_AMOUNT, 100);
						flags.put(DefaultFlag.FAREWELL_MESSAGE, ServerName + "You are now leaving the safezone! Pvp and building is now allowed!");
						flags.put(DefaultFlag.GREET_MESSAGE, ServerName + "You are now entering the safezone! Pvp and building is now denied");
						flags.put(DefaultFlag.INTERACT, StateFlag.State.DENY);
						flags.put(DefaultFlag.INVINCIBILITY, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.ICE_MELT, StateFlag.State.DENY);
						flags.put(DefaultFlag.MOB_SPAWNING, StateFlag.State.DENY);
						flags.put(DefaultFlag.PVP, StateFlag.State.DENY);
						flags.put(DefaultFlag.TNT, StateFlag.State.DENY);
						flags.put(DefaultFlag.VINE_GROWTH, StateFlag.State.DENY);
						region.setFlags(flags);
	        		}
					
					// safezone/false, empty/true and warzone/false all clear every flag the region
					// holds and send the same "empty" reply.
					if(args[1].equalsIgnoreCase("safezone") && args[2].equalsIgnoreCase("false"))
	        		{
						p.sendMessage(ServerName + "Successfully set " + args[0] + " as empty!");
						getLogger().info(p.getName() + " has set " + args[0] + " as empty");
						Map<Flag<?>, Object> flags = region.getFlags();
						flags.clear();
						region.setFlags(flags);		
	        		}

					if(args[1].equalsIgnoreCase("empty") && args[2].equalsIgnoreCase("true"))
	        		{
						p.sendMessage(ServerName + "Successfully set " + args[0] + " as empty!");
						getLogger().info(p.getName() + " has set " + args[0] + " as empty");
						Map<Flag<?>, Object> flags = region.getFlags();
						flags.clear();
						region.setFlags(flags);		
	        		}

					if(args[1].equalsIgnoreCase("warzone") && args[2].equalsIgnoreCase("true"))
					{
						p.sendMessage(ServerName + " Successfully set " + args[0] + " as a warzone!");
						getLogger().info(p.getName() + " has made " + args[0] + " a warzone");
						Map<Flag<?>, Object> flags = region.getFlags();
						flags.put(DefaultFlag.BLOCK_BREAK, StateFlag.State.DENY);
						flags.put(DefaultFlag.BLOCK_PLACE, StateFlag.State.DENY);
						Set<String> blockedCommands = new HashSet<String>();
						blockedCommands.add("/f claim");
						blockedCommands.add("/f sethome");
						flags.put(DefaultFlag.BLOCKED_CMDS, blockedCommands);
						flags.put(DefaultFlag.PVP, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.BUILD, StateFlag.State.DENY);
						flags.put(DefaultFlag.CHEST_ACCESS, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.CREEPER_EXPLOSION, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENABLE_SHOP, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.ENDER_BUILD, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENDERDRAGON_BLOCK_DAMAGE, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENDERPEARL, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENTITY_ITEM_FRAME_DESTROY, StateFlag.State.DENY);
						flags.put(DefaultFlag.ENTITY_PAINTING_DESTROY, StateFlag.State.DENY);
						// Fall damage is allowed and invincibility denied here, the reverse of the
						// safezone values, so switching a region from safezone to warzone flips
						// both.
						flags.put(DefaultFlag.FALL_DAMAGE, StateFlag.State.ALLOW);
						// Removes feed flags left by an earlier safezone preset so they do not
						// carry into the warzone. The containsKey test only guards the remove.
						if(flags.containsKey(DefaultFlag.FEED_DELAY))
							flags.remove(DefaultFlag.FEED_DELAY);
						if(flags.containsKey(DefaultFlag.FEED_AMOUNT))
							flags.remove(DefaultFlag.FEED_AMOUNT);
						flags.put(DefaultFlag.FAREWELL_MESSAGE, ServerName + "You are now leaving the warzone!");
						flags.put(DefaultFlag.GREET_MESSAGE, ServerName + "You are now entering the warzone!");
						flags.put(DefaultFlag.INTERACT, StateFlag.State.DENY);
						flags.put(DefaultFlag.INVINCIBILITY, StateFlag.State.DENY);
						flags.put(DefaultFlag.ICE_MELT, StateFlag.State.DENY);
						flags.put(DefaultFlag.MOB_SPAWNING, StateFlag.State.DENY);
						flags.put(DefaultFlag.PVP, StateFlag.State.ALLOW);
						flags.put(DefaultFlag.TNT, StateFlag.State.DENY);
						flags.put(DefaultFlag.VINE_GROWTH, StateFlag.State.DENY);
						region.setFlags(flags);
					}
					
					if(args[1].equalsIgnoreCase("warzone") && args[2].equalsIgnoreCase("false"))
	        		{
						p.sendMessage(ServerName + "Successfully set " + args[0] + " as empty!");
						getLogger().info(p.getName() + " has set " + args[0] + " as empty");
						Map<Flag<?>, Object> flags = region.getFlags();
						flags.clear();
						region.setFlags(flags);		
	        		}
				}
			}
			
			else if ((cmd.getLabel().equalsIgnoreCase("ef") && !user.has("worldguard.region.flag.*")) || p.isOp())
			{
				// Reached on /ef without the permission. The reply mimics a plain unknown-command
				// message.
				p.sendMessage("Unknown command. Type \"help\" for help.");
			}
		}
		
		// Every player path that gets past the validation checks ends here with false, as do
		// non-player senders. Only validation failures return true. Bukkit treats false as a
		// failed command.
		return false;
	}
	
	/**
	 * Looks the plugin up by name and casts it. When WorldGuard is missing, it logs five severe
	 * lines and returns null.
	 */
	private WorldGuardPlugin getWorldGuard()
	{
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
		
		if (plugin == null)
		{
			getLogger().severe("NO WORLDGUARD!");
			getLogger().severe("NO WORLDGUARD!");
			getLogger().severe("NO WORLDGUARD!");
			getLogger().severe("NO WORLDGUARD!");
			getLogger().severe("NO WORLDGUARD!");
			return null;
		}
		return (WorldGuardPlugin) plugin;
	}
	
	/**
	 * Works like getWorldGuard but returns the plain Plugin, because only its presence is checked.
	 */
	private Plugin getPex()
	{
		Plugin plugin = getServer().getPluginManager().getPlugin("PermissionsEx");
		
		if (plugin == null)
		{
			getLogger().severe("NO PEX!");
			getLogger().severe("NO PEX!");
			getLogger().severe("NO PEX!");
			getLogger().severe("NO PEX!");
			getLogger().severe("NO PEX!");
			return null;
		}
		
		return plugin;
	}
	
	private WorldEditPlugin getWorldEdit()
	{
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldEdit");
		
		if (plugin == null)
		{
			getLogger().severe("NO WORLDEDIT!");
			getLogger().severe("NO WORLDEDIT!");
			getLogger().severe("NO WORLDEDIT!");
			getLogger().severe("NO WORLDEDIT!");
			getLogger().severe("NO WORLDEDIT!");
			return null;
		}
		
		return (WorldEditPlugin) plugin;
	}
	
	/**
	 * Set by reloadCustomConfig. The file path is fixed on the first reload and kept for later
	 * reloads and saves.
	 */
	private FileConfiguration customConfig = null;
	private File customConfigFile = null;
	
    public void reloadCustomConfig() {
        if (customConfigFile == null) {
        	// This path is relative to the server's working directory, not to the plugin's data
        	// folder.
        	customConfigFile = new File("plugins/ViperData/util/enabledPlugins/customConfig.yml");
        }
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = getResource("customConfig.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            customConfig.setDefaults(defConfig);
        }
    }
    public FileConfiguration getCustomConfig() {
        // The file is loaded on first use, so the first getString call in onEnable triggers the
        // read.
        if (customConfig == null) {
            this.reloadCustomConfig();
        }
        return customConfig;
    }
    public void saveCustomConfig() {
        // If nothing has been loaded yet there is nothing to write, so it returns without creating
        // the file.
        if (customConfig == null || customConfigFile == null) {
        return;
        }
        try {
            getCustomConfig().save(customConfigFile);
            // After a successful save it logs the configuration's current path. An IOException is
            // logged together with the file path instead of being thrown.
            this.getLogger().log(Level.INFO, this.getCustomConfig().getCurrentPath());
        } catch (IOException ex) {
            this.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
        }
    }
}
