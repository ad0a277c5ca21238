/*
 * Restores a player's health to its max-health attribute value and sets the food level to 20. The
 * target can be the sender, one named player, or every online player with "*". onCommand chooses
 * the targets and the sender's confirmation text, and healPlayer applies the heal and sends the
 * messages. onTabComplete offers "*" and online player names.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class HealCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        String sendingMessage = "^1Healed ^2";
        String receivingMessage = "^2You ^1have been healed";

        if (args.length == 0) {
            if (sender instanceof Player player) {
                healPlayer(sender, player, null, receivingMessage);
                return true;
            }
            else MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, "/heal [<player>]");
            return true;
        }
        else if (args.length == 1) {
            Player player = Bukkit.getPlayer(args[0]);
            if (player != null) {
                // Healing another player sends "^2healed ^1" plus their display name. Naming
                // yourself sends no confirmation, only the target message.
                if (player != sender) sendingMessage = "^2healed ^1" + player.getDisplayName();
                else sendingMessage = null;
                healPlayer(sender, player, sendingMessage, receivingMessage);
                return true;
            }
            else if (args[0].equalsIgnoreCase("*")) {
                for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                    // Uses the unchanged "^1Healed ^2" prefix plus each display name, sent to the
                    // sender once per online player, the sender included.
                    healPlayer(sender, loopPlayer, sendingMessage + loopPlayer.getDisplayName(), receivingMessage);
                }
            }
            else MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, "/heal [<player>]");
            return true;
        }
        else {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/heal [<player>]");
            return true;
        }
    }

    private void healPlayer(CommandSender sender, Player player, String sendingMessage, String receivingMessage) {
        @SuppressWarnings("deprecation")
        double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        player.setHealth(maxHealth);
        // 20 is a full hunger bar. Saturation is left as it is.
        player.setFoodLevel(20);
        MessageHandler.send(player, receivingMessage);
        if (sendingMessage != null) MessageHandler.send(sender, sendingMessage);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> allCompletions = new ArrayList<>();
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            allCompletions.add("*");
            for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers())
                allCompletions.add(loopPlayer.getName());
            StringUtil.copyPartialMatches(args[0], allCompletions, completions);
            Collections.sort(completions);
        }
        return completions;
    }
}
