/*
 * Handles /enchant and /disenchant on the item in the sender's main hand. The command name selects
 * the usage text and the branch taken. Enchantments are looked up by namespaced key, and
 * /disenchant also accepts "all" to strip every enchantment. Tab completion lists every registered
 * enchantment for /enchant. For /disenchant it lists "all" plus the enchantments already on the
 * held item.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.StringUtil;

public class EnchantCommand implements TabExecutor {

    /**
     * Reassigned from the command name at the start of each call, before any message uses it.
     */
    String usage;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            MessageHandler.invalidUsage(sender, BetterEssentials.executableByPlayers, null);
            return true;
        }

        // Usages
        if (command.getName().equalsIgnoreCase("enchant"))
            usage = "/enchant <enchantment> [<level>]";
        else if (command.getName().equalsIgnoreCase("disenchant"))
            usage = "/disenchant <enchantment>";

        // Trigger when the args are insufficent
        if (args.length == 0) {
            MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
            return true;
        }

        // Declare player
        Player player = (Player) sender;

        // Declare held item
        ItemStack heldItem = player.getInventory().getItemInMainHand();

        // Trigger when held item is air
        if (heldItem.getType() == Material.AIR) {
            // An empty hand ends the command without any message.
            return true;
        }

        // A name without a colon gets the minecraft namespace, so "sharpness" and
        // "minecraft:sharpness" find the same enchantment.
        Enchantment enchantment = Enchantment.getByKey(NamespacedKey.fromString(args[0]));
        if (enchantment == null) {
            // An unknown name is let through only for "/disenchant all", and that branch returns
            // before the null enchantment is used.
            if (!(command.getName().equalsIgnoreCase("disenchant") && args[0].equalsIgnoreCase("all"))) {
                MessageHandler.invalidUsage(sender, "Unknown enchantment", usage);
                return true;
            }
        }

        ItemMeta meta = heldItem.getItemMeta();
        assert meta != null;


        if (command.getName().equalsIgnoreCase("enchant")) {
            // Trigger when too many args
            if (args.length > 2) {
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
                return true;
            }

            short level = 1;

            // Set level
            if (args.length == 2) {
                // The regex allows only digits, so signed or negative input never reaches parsing.
                // The catch handles digit strings above Short.MAX_VALUE (32767), such as "40000".
                // "0" passes both checks and is rejected by the level check below.
                if (!args[1].matches("^[0-9]+$")) {
                    MessageHandler.invalidUsage(sender, "The level argument can only accept a number", usage);
                    return true;
                }

                try {
                    level = Short.parseShort(args[1]);
                } catch (NumberFormatException e) {
                    MessageHandler.invalidUsage(sender, "The level argument can only accept a number", usage);
                    return true;
                }
            }

            // Trigger when level is below the accepted range
            if (level < 1) {
                MessageHandler.invalidUsage(sender, "The enchantment level cannot be below 1", usage);
                return true;
            }


            // The third argument, ignoreLevelRestriction, permits levels above the enchantment's
            // usual maximum, e.g. sharpness at level 10. Adding an enchantment that is already
            // present replaces its level.
            meta.addEnchant(enchantment, level, true);
            // getItemMeta returns a copy, so changes reach the held item only when written back
            // here.
            heldItem.setItemMeta(meta);
        } else if (command.getName().equalsIgnoreCase("disenchant")) {
            // Trigger when too many args
            if (args.length > 1) {
                MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
                return true;
            }

            if (args[0].equalsIgnoreCase("all")) {
                // Take enchants from item and remove them
                Map<Enchantment, Integer> enchants = meta.getEnchants();
                for (Enchantment loopEnchant : enchants.keySet()) {
                    meta.removeEnchant(loopEnchant);
                }
                // Writes the emptied meta back, then returns early so the single-removal path
                // below never receives the null enchantment.
                heldItem.setItemMeta(meta);

                return true;
            }

            // Removing an enchantment the item doesn't have leaves the meta unchanged, and neither
            // case sends a message.
            meta.removeEnchant(enchantment);
            heldItem.setItemMeta(meta);
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Only a player has a held item to look up; others get no completions.
        if (!(sender instanceof Player player)) return new ArrayList<>();
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        if (command.getName().equalsIgnoreCase("enchant")) {

            // Triggers if only 1 arg is given
            if (args.length == 1) {
                for (Enchantment loopEnchant : Enchantment.values()) {
                    // Strips the "minecraft:" prefix so that completions match the bare names the
                    // lookup in onCommand accepts; keys from other namespaces keep their prefix.
                    allCompletions.add(loopEnchant.getKey().toString().replace("minecraft:", ""));
                }
            }

        } else if (command.getName().equalsIgnoreCase("disenchant")) {

            // Declare held item
            ItemStack heldItem = player.getInventory().getItemInMainHand();

            // Trigger when held item is air
            if (heldItem.getType() == Material.AIR) {
                return new ArrayList<>();
            }

            ItemMeta meta = heldItem.getItemMeta();
            assert meta != null;

            Map<Enchantment, Integer> enchants = meta.getEnchants();

            // Triggers if only 1 arg is given
            if (args.length == 1) {
                allCompletions.add("all");
                for (Enchantment loopEnchant : enchants.keySet()) {
                    allCompletions.add(loopEnchant.getKey().toString().replace("minecraft:", ""));
                }
            }
        }

        // Bukkit passes at least one (possibly empty) argument when completing, so this index is
        // valid; past the first argument the candidate list is empty and nothing is suggested.
        StringUtil.copyPartialMatches(args[args.length - 1], allCompletions, completions);
        Collections.sort(completions);

        return completions;
    }

}
