/*
 * Handles /craft, which opens a crafting-table GUI for the sender, for a named online player, or
 * for every online player when given "*". The sender gets a confirmation only when the target was
 * named by argument and isn't the sender. A console sender with no argument gets nothing.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class CraftCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        Boolean receiveMessage = true;

        if (args.length == 1) {
            // The wildcard is checked only after this lookup finds no player.
            Player player = Bukkit.getPlayer(args[0]);

            if (player == null) {
                if (args[0].equalsIgnoreCase("*")) {

                    for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                        // With "*", the sender is sent a confirmation for every online player,
                        // including themselves.
                        openCrafting(sender, loopPlayer, true);
                    }
                    return true;
                } else {
                    MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, "/craft [<player>]");
                    return true;
                }
            }

            // A reference comparison: it matches when the sender named themselves, since the
            // sender is then the same Player object.
            if (player == sender) {
                receiveMessage = false;
            }

            openCrafting(sender, player, receiveMessage);
            return true;

        } else if (args.length > 1) {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/craft [<player>]");
            return true;
        }

        // Only players can execute this if no one is specified as an argument
        if (!(sender instanceof Player)) {
            // A console sender with no target returns without any message.
            return true;
        }

        Player player = (Player) sender;

        openCrafting(sender, player, false);

        return true;
    }

    private void openCrafting(CommandSender sender, Player player, Boolean receiveMessage) {
        if (receiveMessage) {
            MessageHandler.send(sender, "^1Opened workbench inventory for ^2" + player.getName());
        }

        // force true opens the GUI even though no crafting table exists at the given location; a
        // null location means the player's own location is used.
        player.openWorkbench(null, true);

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                allCompletions.add(loopPlayer.getName());
            }
            // "*" is offered alongside the online players' names.
            allCompletions.add("*");
            // Names match case-insensitively by prefix, and an empty argument lists every online
            // name plus "*".
            StringUtil.copyPartialMatches(args[0], allCompletions, completions);
            Collections.sort(completions);
        }

        return completions;
    }

}
