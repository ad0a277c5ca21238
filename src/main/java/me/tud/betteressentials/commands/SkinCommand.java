/*
 * Handles a player-only command that copies another username's skin onto the sender, or restores
 * the sender's own skin with "-reset". onCommand checks the sender and its single argument, looks
 * the skin up through the plugin's shared SkinManager, then calls setSkin before updateSkin.
 * onTabComplete only ever suggests "-reset".
 */
package me.tud.betteressentials.commands;

import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;
import me.tud.betteressentials.utils.skinmanager.SkinManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class SkinCommand implements TabExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null); 
            return true;
        }
        if(args.length == 0){
            MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, "/skin <playerName/-reset>");
            return true;
        }
        if(args.length > 1){
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/skin <playerName/-reset>");
            return true;
        }
        // Rejects any argument that is neither "-reset" nor made only of letters, digits and
        // underscores, and any argument shorter than 3 or longer than 16 characters; "-reset" is 6
        // characters long, so it passes the length checks.
        if(!args[0].equalsIgnoreCase("-reset") && !args[0].matches("[a-zA-Z0-9_]+") || args[0].length() > 16 || args[0].length() < 3){
            MessageHandler.invalidUsage(sender, "^2"+args[0]+" ^1is not a valid username", "/skin <playerName/-reset>");
            return true;
        }
        BetterEssentials plugin = BetterEssentials.getInstance();
        SkinManager skinManager = plugin.skinManager;

        Player player = (Player)sender;
        // "-reset" becomes the sender's own name, so the lookup below fetches their own skin
        // rather than a special reset value.
        String skinName = args[0].equalsIgnoreCase("-reset") ? player.getName():args[0];
        Property skin = skinManager.getSkin(skinName);
        // A null result means no skin was found for that name, and the player is left unchanged.
        if(skin == null){
            MessageHandler.invalidUsage(sender, "That skin does not exist", "/skin <playerName/-reset>");
            return true;
        }

        skinManager.setSkin(player, skin);
        skinManager.updateSkin(player);
        MessageHandler.send(sender, "^1Applied ^2"+skinName+"'s ^1skin");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> allCompletions = new ArrayList<>();
        List<String> completions = new ArrayList<>();
        if(args.length == 1)
            allCompletions.add("-reset");
        // Only the first argument gets a suggestion; for later arguments the candidate list is
        // empty, so the result is empty too.
        StringUtil.copyPartialMatches(args[0], allCompletions, completions);
        Collections.sort(completions);
        return completions;
    
    }
    
    
    
}
