/*
 * Handles /broadcast by joining all arguments into one message and sending it through
 * MessageHandler to each online player and then to the console, so colour codes and the ^
 * placeholders are translated; no argument completion is offered.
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

public class BroadcastCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, "/broadcast <message>");
            return true;
        }

        // For example, args hi, &aall and ^2x become "hi &aall ^2x", which each receiver sees as
        // "hi §aall §ex".
        String message = String.join(" ", args);
        for (Player loopPlayer : Bukkit.getOnlinePlayers()) {
            MessageHandler.send(loopPlayer, message);
        }
        MessageHandler.send(Bukkit.getConsoleSender(), message);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return new ArrayList<>();
    }

}
