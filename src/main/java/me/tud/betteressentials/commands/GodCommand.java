/*
 * Toggles a player's invulnerable flag as god mode, either for the sender (no argument) or for one
 * named player. onCommand picks the target and builds the sender's confirmation text. toggleGod
 * reads the current flag, flips it and sends the messages. onTabComplete offers online player
 * names for the single argument.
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

public class GodCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String commandUsage = "/god [<player>]";
        String receivingMessage = "^1God mode";
        String sendingMessage = "^1god mode for ^2";

        if (args.length == 0) {
            if (sender instanceof Player player) {
                // No sender confirmation is passed, so the player sees only the target message.
                toggleGod(sender, player, receivingMessage, null);
                return true;
            }
            else {
                MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, commandUsage);
                return true;
            }
        }
        else if (args.length == 1) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, commandUsage);
                return true;
            }
            // For Steve this becomes "^1god mode for ^2Steve", which toggleGod later prefixes with
            // Enabled or Disabled.
            sendingMessage += target.getName();
            // Targeting yourself by name drops the sender message, so you are not told twice.
            if (sender == target) sendingMessage = null;
            toggleGod(sender, target, receivingMessage, sendingMessage);
        }
        else {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, commandUsage);
            return true;
        }
        return true;
    }

    private void toggleGod(CommandSender sender,  Player player, String receivingMessage, String sendingMessage) {
        // The new state is the opposite of the current one, so repeated calls alternate between
        // enabled and disabled.
        Boolean invulnerable = player.isInvulnerable();
        if (!invulnerable) {
            player.setInvulnerable(true);
            // Gives e.g. "^1God mode ^2enabled". The target is told even when someone else ran the
            // command.
            MessageHandler.send(player, receivingMessage + " ^2enabled");
            if (sendingMessage != null) MessageHandler.send(sender, "^2Enabled " + sendingMessage);
        }
        else {
            player.setInvulnerable(false);
            MessageHandler.send(player, receivingMessage + " ^2disabled");
            if (sendingMessage != null) MessageHandler.send(sender, "^2Disabled " + sendingMessage);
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
            StringUtil.copyPartialMatches(args[args.length - 1], allCompletions, completions);
            Collections.sort(completions);
        }
        return completions;
    }
}
