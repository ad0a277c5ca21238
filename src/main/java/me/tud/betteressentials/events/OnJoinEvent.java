/*
 * Listens for player joins and compares the latest published version from an update checker with
 * the running plugin version, ignoring case; on a mismatch it sends a download prompt to the
 * joining player if that player is an operator.
 */
package me.tud.betteressentials.events;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.UpdateChecker;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoinEvent implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {   // check for new versions to download whenever a player joins
        BetterEssentials plugin = BetterEssentials.getInstance();
        UpdateChecker updateChecker = new UpdateChecker(plugin, plugin.resourceId);

        // The version arrives through a callback, so the comparison and the operator check run
        // only when that callback fires.
        updateChecker.getVersion(version -> {
            if(!plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
                Player player = event.getPlayer();

                // The operator check comes after the lookup, so every join starts a version
                // request, but only operators get the prompt.
                if(!player.isOp())
                    return;

                updateChecker.sendDownloadLatest(player);
            }
        });
    }

}
