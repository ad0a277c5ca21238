/*
 * Sends text to one player or to every online player with only the & colour codes translated.
 * Unlike /broadcast, ^ placeholders stay literal and the console gets no copy. onCommand picks the
 * branch from the command name, and tab completion offers player names only for the first
 * /rawmessage argument.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Handles /rawmessage and /broadcastrawmessage, told apart by the command name.
 */
public class RawMessageCommands implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("rawmessage")) {
            String commandUsage = "/rawmessage <player> <message>";
            // Needs a target and at least one word of text, so /rawmessage Alex on its own is
            // refused.
            if (args.length < 2) {
                MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, commandUsage);
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, commandUsage);
                return true;
            }
            // Everything after the player name is the text, so "Alex &cHi ^1there" reaches the
            // target as "§cHi ^1there".
            String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            target.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }

        if (command.getName().equalsIgnoreCase("broadcastrawmessage")) {
            if (args.length == 0) {
                MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, "/broadcastrawmessage <message>");
                return true;
            }
            // Translated once before the loop, since every player receives the same string.
            String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            for (Player loopPlayer : Bukkit.getOnlinePlayers()) {
                loopPlayer.sendMessage(message);
            }
        }

        // Every path returns true, so Bukkit never prints the plugin.yml usage on its own; errors
        // are reported through MessageHandler above.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Returning null lets Bukkit complete online player names.
        if (command.getName().equalsIgnoreCase("rawmessage") && args.length == 1)
            return null;
        return new ArrayList<>();
    }

}
