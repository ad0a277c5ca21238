/*
 * Gives items by material name: "item" gives to the sending player, and "give" gives to a named
 * player or, with "*", to every online player. onCommand checks the arguments and resolves the
 * material and amount into instance fields. It then calls giveItem, which reports the grant and
 * adds the items one at a time. onTabComplete offers player names and "*" for give's first
 * argument, and lowercase material names where the item argument is expected. The fields stay on
 * the one executor between calls, so onCommand resets them first.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class GiveCommands implements TabExecutor {

    /**
     * Per-call state written by onCommand. item stays AIR until a material name matches, so AIR
     * marks "not found".
     */
    String usage = null;
    Player target = null;
    Material item = Material.AIR;
    int amount = 1;

    @Override
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Resets all four fields. Without this, a material from an earlier call would survive and
        // let an unknown name get past the AIR check.
        usage = null;
        target = null;
        item = Material.AIR;
        amount = 1;
        List<Material> materials = new ArrayList<>();
        // Rebuilt on each call from every material that is an item, minus AIR. AIR can therefore
        // never be requested and keeps meaning "not found".
        for (Material material : Material.values()) {
            if (material.isItem() && !(material.equals(Material.AIR))) materials.add(material);
        }

        if (command.getName().equalsIgnoreCase("item")) {
            usage = "/i <item> [<amount>]";
            if (!(sender instanceof Player)) {
                MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, usage);
                return true;
            }
            if (args.length == 0) {
                MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
                return true;
            }
            if (args.length > 2) {
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
                return true;
            }
            target = (Player) sender;

            for (Material loopItem : materials) {
                // Compares with the lowercase enum name, ignoring case, so "Diamond_Sword" and
                // "diamond_sword" both pick DIAMOND_SWORD. Spaces do not match.
                if (args[0].equalsIgnoreCase(loopItem.toString().toLowerCase())) {
                    this.item = loopItem;
                    break;
                }
            }
            if (item == Material.AIR) {
                MessageHandler.invalidUsage(sender, "Unknown item", usage);
                return true;
            }

            if (args.length == 2) {
                // Only digits pass, so signs, decimals and letters are rejected before parseInt.
                // With no amount given, the default of 1 stays.
                if (!(args[1].matches("^[0-9]+$"))) {
                    MessageHandler.invalidUsage(sender, "The amount argument can only accept numbers", usage);
                    return true;
                }
                amount = Integer.parseInt(args[1]);
            }
        }
        else if (command.getName().equalsIgnoreCase("give")) {
            usage = "/give <player> <item> [<amount>]";
            if (!(sender instanceof Player)) {
                // A non-player sender is turned away only when it gives exactly one argument that
                // isn't "*". Other console calls go on to the argument-count checks below.
                if (args.length == 1 && !args[0].equalsIgnoreCase("*")) {
                    MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, usage);
                    return true;
                }
            }
            if (args.length < 2) {
                MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
                return true;
            }
            if (args.length > 3) {
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
                return true;
            }

            for (Material loopItem : materials) {
                if (args[1].equalsIgnoreCase(loopItem.toString().toLowerCase())) {
                    this.item = loopItem;
                    break;
                }
            }
            if (item == Material.AIR) {
                MessageHandler.invalidUsage(sender, "Unknown item", usage);
                return true;
            }

            if (args.length == 3) {
                if (!(args[2].matches("^[0-9]+$"))) {
                    MessageHandler.invalidUsage(sender, "The amount argument can only accept numbers", usage);
                    return true;
                }
                amount = Integer.parseInt(args[2]);
            }

            // The wildcard is handled before the single-player lookup and returns, so each online
            // player gets the item and the sender gets one message per player.
            if (args[0].equalsIgnoreCase("*")) {
                for (Player loopTarget : Bukkit.getOnlinePlayers()) {
                    giveItem(sender, loopTarget, item, amount);
                }
                return true;
            }

            target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                MessageHandler.invalidUsage(sender, BetterEssentials.playerNotFound, usage);
                return true;
            }
        }

        giveItem(sender, target, item, amount);
        return true;
    }

    @SuppressWarnings("deprecation")
    private void giveItem(CommandSender sender, Player target, Material material, int amount) {
        // For Steve, an amount of 3 and DIAMOND_SWORD, this reads "^1Gave ^2Steve ^13 of diamond
        // sword". It is sent before the items are added.
        MessageHandler.send(sender, "^1Gave ^2" + target.getName() + " ^1" + amount + " of " + material.toString().toLowerCase().replace("_", " "));

        // Adds one-item stacks in a loop and lets the inventory merge them into existing stacks.
        // An amount of 0 adds nothing, though the message above is still sent.
        for (int i = 0; i < amount; i++) {
            target.getInventory().addItem(new ItemStack(material, 1));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> allCompletions = new ArrayList<>();
        List<String> completions = new ArrayList<>();
        // -1 matches no argument count, so commands other than item and give never get material
        // names.
        int length = -1;

        if (command.getName().equalsIgnoreCase("item")) length = 1;
        else if (command.getName().equalsIgnoreCase("give")) {
            length = 2;
            if (args.length == 1) {
                allCompletions.add("*");
                for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                    allCompletions.add(loopPlayer.getName());
                }
            }
        }
        // item expects the material as its first argument and give as its second. For give, the
        // first argument gets players and "*" instead.
        if (args.length == length) {
            for (Material item : Material.values()) {
                if (item.isItem() && !(item.equals(Material.AIR))) {
                    allCompletions.add(item.toString().toLowerCase());
                }
            }
        }

        // Filters on the argument being typed and sorts the result, e.g. "dia" keeps diamond,
        // diamond_sword and the other names that start that way.
        StringUtil.copyPartialMatches(args[args.length - 1], allCompletions, completions);
        Collections.sort(completions);
        return completions;
    }
}
