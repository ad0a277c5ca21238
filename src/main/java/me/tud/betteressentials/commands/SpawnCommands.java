/*
 * Handles two player-only commands that share one executor and are told apart by command name.
 * "setspawn" stores the sender's position in the plugin config and in the plugin's spawn field,
 * and makes it that world's spawn. "spawn" teleports the sender to the stored field. Senders that
 * are not players get no reply.
 */
package me.tud.betteressentials.commands;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SpawnCommands implements TabExecutor{

    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            
            return true;
        }

        BetterEssentials plugin = BetterEssentials.getInstance();

        Player player = (Player)sender;
        FileConfiguration config = plugin.getConfig();

        
        // The config keeps block coordinates plus the exact yaw, pitch and world name, while
        // plugin.spawn and the world spawn get the full, unrounded location.
        if (command.getName().equalsIgnoreCase("setspawn")){
            Location location = player.getLocation();
    
            config.set("spawn.x", player.getLocation().getBlockX());
            config.set("spawn.y", player.getLocation().getBlockY());
            config.set("spawn.z", player.getLocation().getBlockZ());
            config.set("spawn.yaw", player.getLocation().getYaw());
            config.set("spawn.pitch", player.getLocation().getPitch());
            config.set("spawn.world", player.getLocation().getWorld().getName());
            
            // Saving writes the new values out with the plugin config; plugin.spawn is the value
            // the spawn command reads.
            plugin.saveConfig();
            plugin.spawn = location;
            location.getWorld().setSpawnLocation(location);
            
            // The message reports block coordinates, so a location at x 10.7 is shown as 10.
            int x = plugin.spawn.getBlockX();
            int y = plugin.spawn.getBlockY();
            int z = plugin.spawn.getBlockZ();
            String str = MessageFormat.format("^1New spawn set to ^2x: {0} y: {1} z: {2} ", x,y,z);
    
            MessageHandler.send(sender, str);
    
    
            
        }
        // Teleports to whatever plugin.spawn currently holds, which setspawn replaces.
        if(command.getName().equalsIgnoreCase("spawn")){
            player.teleport(plugin.spawn);

            MessageHandler.send(sender, "^1Teleporting to ^2Spawn");
    
            
        }



        
        return true;
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // No arguments are suggested for either command.
        return new ArrayList<>();
    }
    
}
