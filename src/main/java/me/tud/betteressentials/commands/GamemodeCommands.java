/*
 * Handles four game-mode shortcuts (gmc, gms, gma and gmsp) that share one executor and are told
 * apart by command name. onCommand picks the targets: the sender itself, one named player, or
 * every online player for "*". It passes each target to gamemodeCommand, which sets the mode and
 * sends the messages. onTabComplete offers online player names plus "*" for the single argument.
 */
package me.tud.betteressentials.commands;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class GamemodeCommands implements TabExecutor {

    @Override
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Any other command name skips this block and still returns true, so Bukkit never prints
        // the registered usage.
        if (command.getName().equalsIgnoreCase("gmc") || command.getName().equalsIgnoreCase("gms") || command.getName().equalsIgnoreCase("gma") || command.getName().equalsIgnoreCase("gmsp")) {
            // For gms this gives "/gms [<player>]", which is shown after errors about the
            // argument.
            String usage = MessageFormat.format("/{0} [<player>]", command.getName());
            Player target;
            if (args.length == 0) {
                if (sender instanceof Player) target = (Player) sender;
                else {
                    MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
                    return true;
                }
            } else if (args.length == 1) {
                target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    // The "*" check runs only after the player lookup returns null, so a matching
                    // player wins over the wildcard.
                    if (!(args[0].equalsIgnoreCase("*"))) {
                        MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, usage);
                        return true;
                    }
                    else {
                        // Every online player, the sender included, is passed with receiveMessage
                        // true, so a player sender also gets the confirmation about itself.
                        for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers())
                            gamemodeCommand(sender, command, loopPlayer, true);
                        return true;
                    }
                }
            }
            else {
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
                return true;
            }

            Boolean receiveMessage;
            // Naming yourself works like giving no argument: only the target message is sent, not
            // a second confirmation.
            if (sender == target) receiveMessage = false;
            else receiveMessage = true;
            gamemodeCommand(sender, command, target, receiveMessage);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void gamemodeCommand(CommandSender sender, Command command, Player target, Boolean receiveMessage) {
        // The doubled apostrophe is MessageFormat's escape for one literal quote, so target Steve
        // gives "^1set ^2Steve^1's gamemode to ^2". Each branch below then appends the mode name.
        String message = MessageFormat.format("^1set ^2{0}^1''s gamemode to ^2", target.getName());
        // The four checks are separate ifs, but the names differ, so only the branch matching the
        // command name runs.
        if (command.getName().equalsIgnoreCase("gmc")) {
            target.setGameMode(GameMode.CREATIVE);
            MessageHandler.send(target, "^1Your gamemode has been set to ^2creative");
            if (receiveMessage) MessageHandler.send(sender, message+"creative");
        }
        if (command.getName().equalsIgnoreCase("gms")) {
            target.setGameMode(GameMode.SURVIVAL);
            MessageHandler.send(target, "^1Your gamemode has been set to ^2survival");
            if (receiveMessage) MessageHandler.send(sender, message+"survival");
        }
        if (command.getName().equalsIgnoreCase("gma")) {
            target.setGameMode(GameMode.ADVENTURE);
            MessageHandler.send(target, "^1Your gamemode has been set to ^2adventure");
            if (receiveMessage) MessageHandler.send(sender, message+"adventure");
        }
        if (command.getName().equalsIgnoreCase("gmsp")) {
            target.setGameMode(GameMode.SPECTATOR);
            MessageHandler.send(target, "^1Your gamemode has been set to ^2spectator");
            if (receiveMessage) MessageHandler.send(sender, message+"spectator");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> allCompletions = new ArrayList<>();
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                allCompletions.add(loopPlayer.getName());
            }
            allCompletions.add("*");
            // Keeps the entries that start with the typed text, ignoring case, so "st" keeps
            // "Steve" and drops "*".
            StringUtil.copyPartialMatches(args[0], allCompletions, completions);
            Collections.sort(completions);
        }
        return completions;
    }
}
