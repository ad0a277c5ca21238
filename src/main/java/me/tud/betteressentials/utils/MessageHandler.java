/*
 * Sends chat text to a command sender. It first replaces ^1 and ^2 with the plugin's primary and
 * secondary colors and then translates ampersand codes, so the color strings may contain & codes
 * themselves.
 */
package me.tud.betteressentials.utils;

import me.tud.betteressentials.BetterEssentials;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

// Lightweight class to send messages
public class MessageHandler {

    public static void send(CommandSender sender, String message) {
        BetterEssentials plugin = BetterEssentials.getInstance();
        String primaryColor = plugin.getPrimaryColor();
        String secondaryColor = plugin.getSecondaryColor();

        message = message.replace("^1", primaryColor);
        message = message.replace("^2", secondaryColor);

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Sends the reason in red, followed by a usage line only when usage is not null.
     */
    public static void invalidUsage(CommandSender sender, String reason, String usage) {
        send(sender, "&c" + reason);
        if(usage != null)
            send(sender, "^1Usage: ^2" + usage);
    }

}
