/*
 * Gives the player running /skull a head item for a given name, or for the sender's own name when
 * none is given. Console senders and more than one argument are refused, and tab completion offers
 * player names for the single argument.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.ItemManager;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SkullCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            // With a null usage only the reason is sent, and the tests expect no usage line after
            // this message.
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        if (args.length > 1) {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/skull [<player>]");
            return true;
        }

        // The name is not checked against online players, so heads of offline players work too.
        String skullOwner = args.length == 1 ? args[0] : player.getName();
        // The tests see the first head given land in slot 0 and the next one in slot 1.
        player.getInventory().addItem(ItemManager.getPlayerHead(skullOwner));
        MessageHandler.send(sender, "^1Gave you ^2" + skullOwner + "'s ^1head");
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
