/*
 * Handles the /itemedit command, which changes the item in the player's main hand: its display
 * name, lore lines, attribute modifiers and hidden item flags. onCommand checks the sender, the
 * arguments and the held item, then branches on the first argument and then the second. Each
 * branch validates its own arguments and hands the actual edit to ItemManager. Only the attribute
 * clear branch edits the ItemMeta itself and writes it back. onTabComplete suggests the same
 * subcommands, attribute names, operations, slots and flag names that onCommand accepts, one list
 * per argument position.
 */
package me.tud.betteressentials.commands;

import com.google.common.collect.Multimap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.utils.ItemManager;
import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.StringUtil;

import static me.tud.betteressentials.BetterEssentials.executableByPlayers;
import static me.tud.betteressentials.BetterEssentials.notEnoughArguments;
import static me.tud.betteressentials.BetterEssentials.tooManyArguments;
import static me.tud.betteressentials.BetterEssentials.unknownArgument;

public class ItemEditCommand implements TabExecutor {

    /**
     * Every path returns true, so Bukkit never prints the command's registered usage text. Each
     * error instead reports a reason and a usage hint through MessageHandler.invalidUsage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            MessageHandler.invalidUsage(sender, executableByPlayers, null);
            return true;
        }
        // The argument count is checked before the held item, so a bare /itemedit gets the usage
        // hint even with an empty hand.
        if (args.length == 0) {
            MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit <attribute/flags/lore/rename> [...]");
            return true;
        }
        Player player = (Player) sender;
        ItemStack item = player.getInventory().getItemInMainHand();
        // An empty main hand shows up as an AIR stack rather than null. It is rejected here,
        // before any meta is read or edited.
        if (item.getType() == Material.AIR) {
            MessageHandler.invalidUsage(sender, "You need to be holding an item", null);
            return true;
        }
        // The meta is read once up front. The lore and attribute branches use it to check line
        // counts and existing modifiers, while rename, lore and flag edits pass the item itself to
        // ItemManager.
        ItemMeta meta = item.getItemMeta();
        if (args[0].equalsIgnoreCase("rename")) {
            if (args.length < 2) {
                MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit rename <text>");
                return true;
            }
            // The remaining words are joined with single spaces so multi-word text survives, e.g.
            // "/itemedit rename Big Sword" gives "Big Sword".
            String name = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            ItemManager.setDisplayName(item, name);
            return true;
        }
        if (args[0].equalsIgnoreCase("lore")) {
            if (args.length < 2) {
                MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit lore <add/clear/insert/remove/set> [...]");
                return true;
            }
            if (args[1].equalsIgnoreCase("add")) {
                if (args.length < 3) {
                    MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit lore add <text>");
                    return true;
                }
                String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                ItemManager.addLore(item, text);
                return true;
            }
            if (args[1].equalsIgnoreCase("insert")) {
                if (args.length < 4) {
                    MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit lore insert <line> <text>");
                    return true;
                }
                // Only unsigned digit strings pass, so "-1" or "two" are refused before parsing.
                // Insert does not compare the line with the current lore size here, unlike set and
                // remove.
                if (!args[2].matches("\\d+")) {
                    MessageHandler.invalidUsage(sender, "The line argument only accepts integers", "/itemedit lore insert <line> <text>");
                    return true;
                }
                String text = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                int line = Integer.parseInt(args[2]);
                ItemManager.insertLore(item, text, line);
                return true;
            }
            if (args[1].equalsIgnoreCase("set")) {
                if (args.length < 4) {
                    MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit lore set <line> <text>");
                    return true;
                }
                if (!args[2].matches("\\d+")) {
                    MessageHandler.invalidUsage(sender, "The line argument only accepts integers", "/itemedit lore set <line> <text>");
                    return true;
                }
                String text = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                int line = Integer.parseInt(args[2]);
                // A missing lore list or a line past its size is refused. With three lore lines, 4
                // is rejected and 3 is passed on.
                if (meta.getLore() == null || line > meta.getLore().size()) {
                    MessageHandler.invalidUsage(sender, "That line doesn't exist", null);
                    return true;
                }
                ItemManager.setLore(item, text, line);
                return true;
            }
            if (args[1].equalsIgnoreCase("remove")) {
                // Remove takes exactly one line argument; the too-many case is checked first, then
                // too-few.
                if (args.length > 3) {
                    MessageHandler.invalidUsage(sender, tooManyArguments, "/itemedit lore remove <line>");
                    return true;
                }
                if (args.length < 3) {
                    MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit lore remove <line>");
                    return true;
                }
                if (!args[2].matches("\\d+")) {
                    MessageHandler.invalidUsage(sender, "The line argument only accepts integers", "/itemedit lore remove <line>");
                    return true;
                }
                int line = Integer.parseInt(args[2]);
                assert meta != null;
                if (meta.getLore() == null || line > meta.getLore().size()) {
                    MessageHandler.invalidUsage(sender, "That line doesn't exist", null);
                    return true;
                }
                ItemManager.removeLore(item, line);
                return true;
            }
            if (args[1].equalsIgnoreCase("clear")) {
                // Clear takes no further arguments; "/itemedit lore clear 2" is refused rather
                // than ignored.
                if (args.length > 2) {
                    MessageHandler.invalidUsage(sender, tooManyArguments, "/itemedit lore clear");
                    return true;
                }
                ItemManager.clearLore(item);
                return true;
            }
            MessageHandler.invalidUsage(sender, unknownArgument, "/itemedit lore <add/clear/insert/remove/set> [...]");
            return true;
        }
        if (args[0].equalsIgnoreCase("attribute")) {
            if (args.length < 2) {
                MessageHandler.invalidUsage(sender, notEnoughArguments, "/itemedit attribute <add/clear/remove> [...]");
                return true;
            }
            // This usage string is shared by every error in the add branch and replaced with the
            // clear usage at the start of that branch.
            String attributeUsage = "/itemedit attribute add <attributeType> <operation> <amount> [<slot>]";
            // These are the attribute names add accepts, and they must match exactly in lower case
            // because contains is case-sensitive. Tab completion offers the same ten names.
            ArrayList<String> attributeList = new ArrayList<>();
            attributeList.add("max_health");
            attributeList.add("follow_range");
            attributeList.add("knockback_resistance");
            attributeList.add("movement_speed");
            attributeList.add("attack_damage");
            attributeList.add("armor");
            attributeList.add("armor_toughness");
            attributeList.add("attack_knockback");
            attributeList.add("attack_speed");
            attributeList.add("luck");

            // Slot names are kept as the enum constants' names in upper case, so user input is
            // uppercased before it is compared here and before valueOf.
            ArrayList<String> equipmentSlots = new ArrayList<>();
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                equipmentSlots.add(slot.toString());
            }
            if (args[1].equalsIgnoreCase("add")) {
                // Add needs at least five arguments: add, the attribute type, the operation and
                // the amount; a slot is an optional sixth.
                if (args.length < 5) {
                    MessageHandler.invalidUsage(sender, notEnoughArguments, attributeUsage);
                    return true;
                }
                // Attribute type
                if (!attributeList.contains(args[2])) {
                    MessageHandler.invalidUsage(sender, "That attribute type does not exist", attributeUsage);
                    return true;
                }
                // The validated name is uppercased and prefixed, e.g. "attack_speed" becomes
                // GENERIC_ATTACK_SPEED.
                Attribute attribute = Attribute.valueOf("GENERIC_" + args[2].replaceAll("[.]", "_").toUpperCase());
                // Operation
                AttributeModifier.Operation operation = null;
                // Command words map to operations: "add" to ADD_NUMBER, "multiply" to
                // MULTIPLY_SCALAR_1 and "multiply_base" to ADD_SCALAR; any other word ends the
                // command.
                if (args[3].equalsIgnoreCase("add")) {
                    operation = AttributeModifier.Operation.ADD_NUMBER;
                } else if (args[3].equalsIgnoreCase("multiply")) {
                    operation = AttributeModifier.Operation.MULTIPLY_SCALAR_1;
                } else if (args[3].equalsIgnoreCase("multiply_base")) {
                    operation = AttributeModifier.Operation.ADD_SCALAR;
                } else {
                    MessageHandler.invalidUsage(sender, "That operation does not exist", attributeUsage);
                    return true;
                }
                // Amount
                if (!args[4].matches("\\d+(\\.\\d+)?+")) {
                    MessageHandler.invalidUsage(sender, "The amount argument only accepts doubles", attributeUsage);
                    return true;
                }
                // The pattern above admits digits with an optional fraction and no sign or
                // exponent, so "2" and "0.25" are parsed while "-1", ".5" and "1e3" were already
                // refused.
                double amount = Double.parseDouble(args[4]);
                // Slot
                EquipmentSlot slot = null;
                // Exactly six arguments means a slot was given. Five leaves slot null for
                // ItemManager, and more than six is refused.
                if (args.length == 6) {
                    if (!equipmentSlots.contains(args[5].toUpperCase())) {
                        MessageHandler.invalidUsage(sender, "That slot does not exist", attributeUsage);
                        return true;
                    }
                    slot = EquipmentSlot.valueOf(args[5].toUpperCase());
                } else if (args.length > 6) {
                    MessageHandler.invalidUsage(sender, tooManyArguments, attributeUsage);
                    return true;
                }
                ItemManager.addAttribute(item, attribute, amount, operation, slot);
                return true;
            }
            if (args[1].equalsIgnoreCase("clear")) {
                attributeUsage = "/itemedit attribute clear [<slot>]";
                // Clear takes at most one argument, an optional slot.
                if (args.length > 3) {
                    MessageHandler.invalidUsage(sender, tooManyArguments, attributeUsage);
                    return true;
                }
                Multimap<Attribute, AttributeModifier> attributeMultimap;
                attributeMultimap = meta.getAttributeModifiers();
                // A null map is treated as an item with no modifiers, and the command stops there.
                if (attributeMultimap == null) {
                    MessageHandler.invalidUsage(sender, "The item does not have any attributes", attributeUsage);
                    return true;
                }
                // With a slot, the map is narrowed to that slot's modifiers, so only those are
                // removed; without one, every modifier on the item is removed.
                if (args.length == 3) {
                    if (!equipmentSlots.contains(args[2].toUpperCase())) {
                        MessageHandler.invalidUsage(sender, "That slot does not exist", attributeUsage);
                        return true;
                    }
                    EquipmentSlot slot = EquipmentSlot.valueOf(args[2].toUpperCase());
                    attributeMultimap = meta.getAttributeModifiers(slot);
                }
                // Each attribute's modifiers are removed one pair at a time from the meta read at
                // the start.
                for (Attribute attribute : attributeMultimap.keySet()) {
                    for (AttributeModifier modifier : attributeMultimap.get(attribute)) {
                        meta.removeAttributeModifier(attribute, modifier);
                    }
                }
                // getItemMeta returns a copy, so the removals only reach the held item once the
                // meta is set back here.
                item.setItemMeta(meta);
                return true;
            }
            MessageHandler.invalidUsage(sender, unknownArgument, "/itemedit attribute <add/clear/remove> [...]");
            return true;
        }
        if (args[0].equalsIgnoreCase("flags")) {
            if (args.length < 3) {
                // The hint reuses the action if one was typed: "/itemedit flags hide" shows
                // "/itemedit flags hide <itemFlag>", and a bare "/itemedit flags" shows
                // "<hide/reveal>".
                MessageHandler.invalidUsage(sender, notEnoughArguments, MessageFormat.format("/itemedit flags {0} <itemFlag>", args.length > 1 ? args[1] : "<hide/reveal>"));
                return true;
            }

            boolean all = false;
            ItemFlag flag = null;
            ArrayList<String> itemFlags = new ArrayList<>();
            for (ItemFlag loopFlag : ItemFlag.values()) {
                itemFlags.add(loopFlag.toString());
            }
            // Flags are named by their suffix after HIDE_, in any case, e.g. "enchants" is checked
            // as HIDE_ENCHANTS. "all" is also accepted.
            if (!itemFlags.contains("HIDE_" + args[2].toUpperCase()) && !args[2].equalsIgnoreCase("all")) {
                MessageHandler.invalidUsage(sender, "Unknown item flag", MessageFormat.format("/itemedit flags {0} <itemFlag>", args[1]));
                return true;
            }
            if (args[2].equalsIgnoreCase("all")) {
                all = true;
            } else {
                flag = ItemFlag.valueOf("HIDE_" + args[2].toUpperCase());
            }

            // The action word is checked only after the flag name, so a valid flag with an unknown
            // action falls through to the final error below.
            if (args[1].equalsIgnoreCase("hide")) {
                if (all) {
                    // "all" makes one ItemManager call for each ItemFlag constant; reveal below
                    // mirrors this.
                    for (ItemFlag loopFlag : ItemFlag.values()) {
                        ItemManager.hideFlags(item, loopFlag);
                    }
                    return true;
                }
                ItemManager.hideFlags(item, flag);
                return true;
            }
            if (args[1].equalsIgnoreCase("reveal")) {
                if (all) {
                    for (ItemFlag loopFlag : ItemFlag.values()) {
                        ItemManager.revealFlags(item, loopFlag);
                    }
                    return true;
                }
                ItemManager.revealFlags(item, flag);
                return true;
            }
            MessageHandler.invalidUsage(sender, unknownArgument, "/itemedit flags <hide/reveal> <itemFlag>");
            return true;
        }
        MessageHandler.invalidUsage(sender, unknownArgument, "/itemedit <attribute/flags/lore/rename> [...]");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // allCompletions collects every candidate for the argument being typed, and completions
        // receives only those that match what has been typed so far.
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            allCompletions.add("rename");
            allCompletions.add("lore");
            allCompletions.add("attribute");
            allCompletions.add("flags");
        }
        // Each block keys on the first argument and the current position, so at most one
        // position's candidates are added per call.
        if (args[0].equalsIgnoreCase("lore")) {
            if (args.length == 2) {
                allCompletions.add("insert");
                allCompletions.add("add");
                allCompletions.add("remove");
                allCompletions.add("clear");
                allCompletions.add("set");
            }
        }
        if (args[0].equalsIgnoreCase("attribute")) {
            if (args.length > 1) {
                if (args.length == 2) {
                    allCompletions.add("add");
                    allCompletions.add("clear");
                }
                if (args[1].equalsIgnoreCase("add")) {
                    if (args.length == 3) {
                        allCompletions.add("max_health");
                        allCompletions.add("follow_range");
                        allCompletions.add("knockback_resistance");
                        allCompletions.add("movement_speed");
                        allCompletions.add("attack_damage");
                        allCompletions.add("armor");
                        allCompletions.add("armor_toughness");
                        allCompletions.add("attack_knockback");
                        allCompletions.add("attack_speed");
                        allCompletions.add("luck");
                    }
                    if (args.length == 4) {
                        allCompletions.add("add");
                        allCompletions.add("multiply_base");
                        allCompletions.add("multiply");
                    }
                    // Position six is the optional slot. Position five, the amount, gets no
                    // suggestions.
                    if (args.length == 6) {
                        allCompletions.add("hand");
                        allCompletions.add("head");
                        allCompletions.add("chest");
                        allCompletions.add("legs");
                        allCompletions.add("feet");
                        allCompletions.add("off_hand");
                    }
                }
                if (args[1].equalsIgnoreCase("clear")) {
                    if (args.length == 3) {
                        allCompletions.add("hand");
                        allCompletions.add("head");
                        allCompletions.add("chest");
                        allCompletions.add("legs");
                        allCompletions.add("feet");
                        allCompletions.add("off_hand");
                    }
                }
            }
        }
        if (args[0].equalsIgnoreCase("flags")) {
            if (args.length == 2) {
                allCompletions.add("hide");
                allCompletions.add("reveal");
            }
            // Flags are offered by their suffix without HIDE_, matching how onCommand builds the
            // constant name, plus the "all" keyword.
            if (args.length == 3) {
                allCompletions.add("attributes");
                allCompletions.add("destroys");
                allCompletions.add("dye");
                allCompletions.add("enchants");
                allCompletions.add("placed_on");
                allCompletions.add("potion_effects");
                allCompletions.add("unbreakable");
                allCompletions.add("all");
            }

        }
        // Only the word being typed is matched, by case-insensitive prefix, so "ar" at position
        // three of "attribute add" leaves "armor" and "armor_toughness". The matches are then
        // sorted alphabetically.
        StringUtil.copyPartialMatches(args[args.length - 1],allCompletions, completions);
        Collections.sort(completions);
        return completions;
    }
}
