/*
 * Static helpers that edit an ItemStack's metadata in place. Each editing method fetches the
 * item's ItemMeta, returns without doing anything if it is null, changes it, and writes it back
 * with setItemMeta, because changes to the fetched meta do not reach the item until it is set. The
 * lore helpers copy the current lore into a new list, change it using 1-based line numbers, and
 * store the list again. Text passes through ampersand color code translation.
 */
package me.tud.betteressentials.utils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemManager {

    public static void init() {}

    /**
     * Makes a single player head and sets its owner by name; unlike the other helpers, this one
     * does not check the meta for null.
     */
    public static ItemStack getPlayerHead(String player) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwner(player);
        head.setItemMeta(meta);
        return head;
    }

    public static void setDisplayName(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        item.setItemMeta(meta);
    }

    public static void addLore(ItemStack item, String text) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        ArrayList<String> itemLore = new ArrayList<>();
        // Checking hasLore first means an item with no lore starts from an empty list.
        if(meta.hasLore())
            itemLore.addAll(Objects.requireNonNull(meta.getLore()));
        itemLore.add(ChatColor.translateAlternateColorCodes('&', text));
        meta.setLore(itemLore);
        item.setItemMeta(meta);
    }

    public static void insertLore(ItemStack item, String text, int line) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        ArrayList<String> itemLore = new ArrayList<>();
        if(meta.hasLore())
            itemLore.addAll(Objects.requireNonNull(meta.getLore()));
        if(line > itemLore.size()) {
            for(int i = itemLore.size(); i < line - 1; i++)
                itemLore.add("");
            itemLore.add(ChatColor.translateAlternateColorCodes('&', text));
        }
        else
            itemLore.add(line - 1, ChatColor.translateAlternateColorCodes('&', text));
        meta.setLore(itemLore);
        item.setItemMeta(meta);
    }

    public static void setLore(ItemStack item, String text, int line) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        ArrayList<String> itemLore = new ArrayList<>();
        if(meta.hasLore())
            itemLore.addAll(Objects.requireNonNull(meta.getLore()));
        // There is no padding here, so line must be between 1 and the current lore count;
        // otherwise set throws IndexOutOfBoundsException.
        itemLore.set(line - 1, ChatColor.translateAlternateColorCodes('&', text));
        meta.setLore(itemLore);
        item.setItemMeta(meta);
    }


    public static void removeLore(ItemStack item, int line) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        ArrayList<String> itemLore = new ArrayList<>();
        if(meta.hasLore())
            itemLore.addAll(Objects.requireNonNull(meta.getLore()));
        // Removing by int index shifts later lines up. The same 1-based range applies, so on an
        // item without lore this always throws.
        itemLore.remove(line - 1);
        meta.setLore(itemLore);
        item.setItemMeta(meta);
    }

    public static void clearLore(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        // An empty list is stored, not null.
        meta.setLore(new ArrayList<>());
        item.setItemMeta(meta);
    }

    public static void addAttribute(ItemStack item, Attribute attributeType, double amount, AttributeModifier.Operation operation, EquipmentSlot slot) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        AttributeModifier modifier;
        // Each call makes a new random UUID, so repeated calls add separate modifiers named after
        // the attribute. A null slot gives a modifier that applies in any slot.
        if(slot != null)
            modifier = new AttributeModifier(UUID.randomUUID(), attributeType.name(), amount, operation, slot);
        else
            modifier = new AttributeModifier(UUID.randomUUID(), attributeType.name(), amount, operation);
        meta.addAttributeModifier(attributeType, modifier);
        item.setItemMeta(meta);
    }

    /**
     * Same result as passing a null slot to the five-argument overload.
     */
    public static void addAttribute(ItemStack item, Attribute attributeType, double amount, AttributeModifier.Operation operation) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        AttributeModifier modifier = new AttributeModifier(UUID.randomUUID(), attributeType.name(), amount, operation);
        meta.addAttributeModifier(attributeType, modifier);
        item.setItemMeta(meta);
    }

    /**
     * Adding the flag hides that part of the tooltip; revealFlags removes the flag again.
     */
    public static void hideFlags(ItemStack item, ItemFlag flag) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        meta.addItemFlags(flag);
        item.setItemMeta(meta);
    }

    public static void revealFlags(ItemStack item, ItemFlag flag) {
        ItemMeta meta = item.getItemMeta();
        if(meta == null)
            return;
        meta.removeItemFlags(flag);
        item.setItemMeta(meta);
    }

}
