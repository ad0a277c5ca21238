/*
 * Teleports the sending player onto the first solid block its line of sight hits within 500
 * blocks, ignoring fluids, and keeps its facing. It takes no arguments and supplies no tab
 * completions of its own.
 */
package me.tud.betteressentials.commands;

import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class GoThereCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        if (args.length != 0) {
            MessageHandler.invalidUsage(sender, BetterEssentials.unknownArgument, "/gothere");
            return true;
        }

        final Player player = (Player) sender;
        Block targetBlock = player.getTargetBlockExact(500, FluidCollisionMode.NEVER);
        // If nothing is hit within range, the command ends without a message.
        if (targetBlock == null)
            return true;
        Location blockLoc = targetBlock.getLocation();
        // Starts at the hit block itself and climbs until it finds air, so the player lands on top
        // of the solid block, not inside it.
        while (!player.getWorld().getBlockAt(blockLoc).getType().isAir()) {
            blockLoc.add(0, 1, 0);
        }
        blockLoc.setYaw(player.getLocation().getYaw());
        blockLoc.setPitch(player.getLocation().getPitch());
        // Block locations sit on whole coordinates, so adding 0.5 centres the player. A hit block
        // at x 10, z -3 gives 10.5, -2.5.
        blockLoc.add(0.5, 0, 0.5);
        player.teleport(blockLoc);

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return null;
    }
}
