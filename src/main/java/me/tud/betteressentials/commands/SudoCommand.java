/*
 * Makes an online player run a command line as if they had typed it, then tells the sender which
 * command was forced. The first argument names the player, the rest form the command line, and tab
 * completion offers player names only for that first argument.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SudoCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String commandUsage = "/sudo <player> <command>";

        // Both a player and at least one word of command are required.
        if (args.length < 2) {
            MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, commandUsage);
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, commandUsage);
            return true;
        }

        // Joins arguments 1 to the end, so "Alex /kill Steve" gives "/kill Steve", which the next
        // line trims to "kill Steve".
        String commandLine = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        // The leading slash is optional, performCommand expects the command without it.
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        target.performCommand(commandLine);
        // The report puts the slash back, so both "/kill Steve" and "kill Steve" are shown as
        // /kill Steve.
        MessageHandler.send(sender, "^1Forced ^2" + target.getName() + " ^1to run ^2/" + commandLine);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Returning null lets Bukkit complete online player names.
        if (args.length == 1)
            return null;
        return new ArrayList<>();
    }

}
