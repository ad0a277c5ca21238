/*
 * Looks up the newest published version of the plugin and prints where to download it. The lookup
 * URL is the configured update-url with the resource id appended, and getVersion hands the first
 * token of the reply to a consumer the caller supplies. sendDownloadLatest only formats two
 * messages from the same id.
 */
package me.tud.betteressentials.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import me.tud.betteressentials.BetterEssentials;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class UpdateChecker {

    private final BetterEssentials plugin;
    /**
     * Numeric resource id, appended both to the lookup URL and to the download link.
     */
    private final int resourceId;

    public UpdateChecker(BetterEssentials plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Reads the latest version off the main thread, so the consumer runs asynchronously. It is
     * not called when the lookup fails.
     */
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL(plugin.getConfig().getString("update-url") + resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-separated token is passed on, and an empty reply
                // produces no call at all.
                if (scanner.hasNext())
                    consumer.accept(scanner.next());
            } catch (IOException e) {
                plugin.getLogger().warning("Unable to check for updates: " + e.getMessage());
            }
        });
    }

    public void sendDownloadLatest(CommandSender sender) {
        MessageHandler.send(sender, "^1A new version of ^2BetterEssentials ^1is available");
        MessageHandler.send(sender, "^1Download it at ^2https://www.spigotmc.org/resources/" + resourceId + "/");
    }

}
