/*
 * Handles /center, which moves a player to the middle of the block they stand in. It keeps their
 * height, snaps their yaw to the nearest multiple of 45 degrees and levels their pitch to 0. Only
 * players can use it, and no arguments are accepted.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class CenterCommand implements TabExecutor {

    /**
     * Includes both -180 and 180 so that yaws near either end of the range have a close target;
     * both face the same direction.
     */
    private final float[] yawList = {-180, -135, -90, -45, 0, 45, 90, 135, 180};

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        Player player = (Player) sender;
        float yaw = player.getLocation().getYaw();

        if (args.length != 0) {
            MessageHandler.invalidUsage(sender, BetterEssentials.unknownArgument, "/center");
            return true;
        }

        // Find the closest snapped yaw
        float minDis = Math.abs(yawList[0] - yaw);
        int index = 0;
        for (int i = 1, yawListLength = yawList.length; i < yawListLength; i++) {
            float dis = Math.abs(yawList[i] - yaw);
            if (dis < minDis) {
                index = i;
                minDis = dis;
            }
        }

        Location playerLoc = player.getLocation();
        // The block coordinate plus 0.5 is the block's centre, e.g. x = -3.7 gives getBlockX() =
        // -4 and a new x of -3.5.
        Location loc = new Location(player.getWorld(), (playerLoc.getBlockX() + 0.5), playerLoc.getY(), (playerLoc.getBlockZ() + 0.5),
                yawList[index], 0);

        player.teleport(loc);

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // No arguments are accepted, so no completions are offered.
        return new ArrayList<>();
    }

}
