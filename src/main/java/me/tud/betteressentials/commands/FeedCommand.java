/*
 * Handles /feed, which sets the food level to full for the sender, for a named online player, or
 * for every online player when given "*". The target always receives a message. The sender
 * receives a separate one for a named target other than themselves, and for every player in the
 * "*" case. Message texts carry ^1/^2 markers that MessageHandler interprets.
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

public class FeedCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String commandUsage = "/feed [<player>]";
        // This base text is used only by the "*" branch, which appends each player's display name;
        // a named target gets its own text instead.
        String sendingMessage = "^1Fed ^1";
        String receivingMessage = "^1You ^2have been fed";

        if (args.length == 0) {
            Player player;

            if (!(sender instanceof Player)) {
                MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, commandUsage);
                return true;
            }

            player = (Player) sender;
            // With no argument there is no separate sender message, so the player sees only the
            // receiving text.
            feedPlayer(sender, player, null, receivingMessage);

        } else if (args.length == 1) {
            Player player = Bukkit.getPlayer(args[0]);

            if (player != null) {
                if (player != sender) {
                    sendingMessage = "^2fed ^1" + player.getDisplayName();
                } else {
                    // When the sender names themselves the second message is dropped, so they
                    // aren't told twice.
                    sendingMessage = null;
                }

                feedPlayer(sender, player, sendingMessage, receivingMessage);
                return true;
            } else if (args[0].equalsIgnoreCase("*")) {
                for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                    // For a player displayed as Steve, the sender sees "^1Fed ^1Steve"; a sender
                    // who is online also gets the receiving message as one of the targets.
                    feedPlayer(sender, loopPlayer, sendingMessage + loopPlayer.getDisplayName(), receivingMessage);
                }
            } else {
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, commandUsage);
                return true;
            }
        } else {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, commandUsage);
            return true;
        }

        return true;
    }

    private void feedPlayer(CommandSender sender, Player player, String sendingMessage, String receivingMessage) {
        // 20 is the maximum food level; saturation is not changed.
        player.setFoodLevel(20);
        MessageHandler.send(player, receivingMessage);

        if (sendingMessage != null) {
            MessageHandler.send(sender, sendingMessage);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                allCompletions.add(loopPlayer.getName());
            }
            // Offered next to online names and matched by the same case-insensitive prefix test.
            allCompletions.add("*");
            StringUtil.copyPartialMatches(args[0], allCompletions, completions);
            Collections.sort(completions);
        }

        return completions;
    }

}
