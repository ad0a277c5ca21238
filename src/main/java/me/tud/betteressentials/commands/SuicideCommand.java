/*
 * Kills the player who runs /suicide by setting their health to zero. The console and any argument
 * are refused with a message, and nothing is printed on success.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SuicideCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        // Any argument at all counts as too many, since /suicide takes none.
        if (args.length != 0) {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/suicide");
            return true;
        }

        // No confirmation is sent, and the tests expect empty output with health at 0.
        player.setHealth(0);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return new ArrayList<>();
    }

}
