/*
 * Handles /fly, which toggles whether the sender or a named online player may fly. The target is
 * always told the new state. The sender is told as well when the target is someone else. Tab
 * completion for the first argument is left to Bukkit.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class FlyCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player target;
        String commandUsage = "/fly [<player>]";
        String receivingMessage = "^1Flight";
        // toggleFlight adds " ^2enabled" or " ^2disabled" to the receiving text and puts
        // "^2Enabled " or "^2Disabled " before the sending text. For a target named Alex this
        // gives "^1Flight ^2enabled" for Alex and "^2Enabled ^1flight for ^2Alex" for the sender.
        String sendingMessage = "^1flight for ^2";


        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, commandUsage);
                return true;
            }

            target = (Player) sender;

            toggleFlight(sender, target, receivingMessage, null);
        } else if (args.length == 1) {
            target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, commandUsage);
                return true;
            }

            // The name is appended first; the text is then nulled when the sender named
            // themselves, so they get only the target message.
            sendingMessage += target.getName();
            if (sender == target) {
                sendingMessage = null;
            }

            toggleFlight(sender, target, receivingMessage, sendingMessage);
        } else {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, commandUsage);
            return true;
        }

        return true;
    }

    private void toggleFlight(CommandSender sender, Player player, String receivingMessage, String sendingMessage) {
        // The current allowFlight value decides the direction, so each call flips it.
        Boolean flight = player.getAllowFlight();

        if (!flight) {
            player.setAllowFlight(true);
            MessageHandler.send(player, receivingMessage + " ^2enabled");
            if (sendingMessage != null) {
                MessageHandler.send(sender, "^2Enabled " + sendingMessage);
            }
        } else {
            player.setAllowFlight(false);
            MessageHandler.send(player, receivingMessage + " ^2disabled");

            if (sendingMessage != null) {
                MessageHandler.send(sender, "^2Disabled " + sendingMessage);
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Returning null makes Bukkit fall back to its default completion, which lists online
            // player names.
            return null;
        }

        // Only one argument is accepted, so later positions get no suggestions.
        return new ArrayList<>();
    }

}
