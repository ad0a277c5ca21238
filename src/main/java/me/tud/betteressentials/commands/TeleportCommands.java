/*
 * Handles two player-only commands that bring players to the sender. "tphere" teleports one named
 * online player, and "tpall" teleports every online player, reporting each one back to the sender.
 * Tab completion falls back to the server's default player suggestions only for tphere's first
 * argument.
 */
package me.tud.betteressentials.commands;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class TeleportCommands implements TabExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player player)){
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }
        if(command.getName().equalsIgnoreCase("tphere"))
        {
            // Exactly one argument is required; more than one reports too many arguments, and none
            // asks for a player.
            if(args.length != 1){
                if(args.length > 1)
                    MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/tphere <player>");
                else
                    MessageHandler.invalidUsage(sender, BetterEssentials.specifyPlayer, "/tphere <player>");
                return true;
            }
            // Null means no online player matched the name, so nothing is teleported.
            Player target = Bukkit.getPlayer(args[0]);
            if(target == null){
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, "/tphere <player>");
                return true;
            }
            target.teleport(player);
            String message = MessageFormat.format("^1Teleporting ^2{0} ^1to you", target.getName());
            MessageHandler.send(sender, message);
        }
        if(command.getName().equalsIgnoreCase("tpall")){
            if(args.length > 0){
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/tpall");
                return true;
            }
            // The online-player list includes the sender, who is also teleported to their own
            // position and named in the messages.
            for(Player loopPlayer : Bukkit.getServer().getOnlinePlayers()){
                loopPlayer.teleport(player);
                String message = MessageFormat.format("^1Teleporting ^2{0} ^1to you", loopPlayer.getName());
                MessageHandler.send(sender, message);
            }
        }


        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("tphere")){
			if(args.length != 1)
				return new ArrayList<>();
			// Returning null lets Bukkit fall back to its default completion of online player
			// names, while an empty list suppresses suggestions.
			return null;
		}
		
        if(command.getName().equalsIgnoreCase("tpall"))
        {
            return new ArrayList<>();
		}
        return new ArrayList<>();
    }
    
}
