/*
 * Lets a player wear the held item as a helmet or, with "remove", move the helmet into the
 * inventory. Both paths work on slot 39 of the player inventory, the helmet slot. Any displaced
 * item goes back through addItem, and whatever doesn't fit is dropped at the player's location.
 * onTabComplete offers "remove" as the only argument.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class HatCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        Inventory inventory = player.getInventory();
        ItemStack heldItem;
        ItemStack helmetItem;
        heldItem = player.getInventory().getItemInMainHand();
        helmetItem = player.getInventory().getHelmet();
        // An empty helmet slot can come back as null, so an AIR stack replaces it and the type
        // checks and addItem below can run on it.
        if (helmetItem == null) helmetItem = new ItemStack(Material.AIR, 0);

        if (args.length == 0) {
            // Exits method if item is air or if items are equal
            if (heldItem.getType().equals(Material.AIR)) return true;
            // Same type and equal meta means the swap would change nothing, so it is skipped.
            if (heldItem.getType().equals(helmetItem.getType()) && heldItem.getItemMeta().equals(helmetItem.getItemMeta())) return true;


            String itemName = heldItem.getType().toString().toLowerCase().replace("_", " ");
            // The held stack is placed in the helmet slot, the worn stack is cut to 1, and the
            // held stack is reduced by one, so a held stack of 5 becomes 4.
            inventory.setItem(39, heldItem);
            inventory.getItem(39).setAmount(1);
            heldItem.setAmount(heldItem.getAmount() - 1);
            // The previous helmet goes back into storage. addItem returns what didn't fit, and
            // that is dropped at the player's location.
            for (ItemStack leftover : inventory.addItem(helmetItem).values()) player.getWorld().dropItem(player.getLocation(), leftover);
            MessageHandler.send(sender, "^1Set your helmet slot to ^2" + itemName);
        }
        else if (args.length == 1) {
            if (!args[0].equalsIgnoreCase("remove")) {
                MessageHandler.invalidUsage(sender, BetterEssentials.unknownArgument, "/hat [<remove>]");
                return true;
            }
            // With no helmet worn there is nothing to remove, and no message is sent.
            if (helmetItem.getType().equals(Material.AIR)) return true;
            String itemName = helmetItem.getType().toString().toLowerCase().replace("_", " ");
            // The helmet is added to storage first, and the slot is cleared afterwards.
            for (ItemStack leftover : inventory.addItem(helmetItem).values()) player.getWorld().dropItem(player.getLocation(), leftover);
            inventory.setItem(39, new ItemStack(Material.AIR, 0));
            MessageHandler.send(sender, "^1Removed ^2" + itemName + "^1 from your helmet slot");
        }
        else {
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, "/hat [<remove>]");
            return true;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> allCompletions = new ArrayList<>();
        List<String> completions = new ArrayList<>();
        if (args.length != 1) return completions;

        allCompletions.add("remove");

        StringUtil.copyPartialMatches(args[args.length - 1], allCompletions, completions);
        Collections.sort(completions);
        return completions;
    }
}
