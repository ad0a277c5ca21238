/*
 * Answers /playercount with the number of online players. It picks singular or plural wording from
 * that count and sends it through MessageHandler; any argument is refused.
 */
package me.tud.betteressentials.commands;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

import static me.tud.betteressentials.BetterEssentials.tooManyArguments;

public class PlayerCountCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 0) {
            MessageHandler.invalidUsage(sender, tooManyArguments, "/playercount");
            return true;
        }
        String isOrAre;
        String playerOrPlayers;
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        // Only exactly one player takes the singular form; zero uses the plural, as in "There are
        // 0 players online".
        if (onlinePlayers == 1) {
            isOrAre = "is";
            playerOrPlayers = "player";
        } else {
            isOrAre = "are";
            playerOrPlayers = "players";
        }
        // The placeholders are filled out of order: {1} is the verb, {0} the count and {2} the
        // noun. Three players gives "There are 3 players online".
        String message = MessageFormat.format("^1There {1} ^2{0} ^1{2} online", onlinePlayers, isOrAre, playerOrPlayers);
        MessageHandler.send(sender, message);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        // The command takes no arguments, so no suggestions are ever offered.
        return new ArrayList<>();
    }
}
