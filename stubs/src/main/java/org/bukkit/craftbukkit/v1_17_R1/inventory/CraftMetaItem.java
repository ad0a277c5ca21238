// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item's name, lore, enchantments, attribute modifiers and flags, compared by value.
 */
public class CraftMetaItem implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Multimap<Attribute, AttributeModifier> attributeModifiers = LinkedHashMultimap.create();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    /**
     * A new empty meta for the type: null for AIR, a CraftMetaSkull for a player head.
     */
    public static CraftMetaItem forType(Material type) {
        if (type == Material.AIR)
            return null;
        // Every other type gets a plain CraftMetaItem here, whereas the real server gives many
        // types meta of their own, such as books or leather armour.
        return type == Material.PLAYER_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * A null or empty list leaves the item with no lore.
     */
    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return ImmutableMap.copyOf(enchantments);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level restriction flag is ignored here; the real server, without it, refuses a level
        // outside the enchantment's range and returns false.
        return !Objects.equals(enchantments.put(ench, level), level);
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchantments.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        flags.removeAll(Arrays.asList(itemFlags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /**
     * Null when the item has no modifiers.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return attributeModifiers.isEmpty() ? null : ImmutableMultimap.copyOf(attributeModifiers);
    }

    /**
     * The modifiers of that slot, and those with no slot, which apply in every slot.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entries()) {
            if (entry.getValue().getSlot() == null || entry.getValue().getSlot() == slot)
                result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // Different modifiers sharing a UUID are all kept here, while the real server throws
        // IllegalArgumentException when a modifier with that UUID is already applied.
        return attributeModifiers.put(attribute, modifier);
    }

    @Override
    public boolean removeAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return attributeModifiers.remove(attribute, modifier);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = getLore();
            copy.enchantments = new LinkedHashMap<>(enchantments);
            copy.attributeModifiers = LinkedHashMultimap.create(attributeModifiers);
            copy.flags = getItemFlags();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CraftMetaItem that && getClass() == that.getClass() && Objects.equals(displayName, that.displayName)
                && Objects.equals(lore, that.lore) && enchantments.equals(that.enchantments)
                && attributeModifiers.equals(that.attributeModifiers) && flags.equals(that.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchantments, flags);
    }

    /**
     * The parts that are set, such as {name=..., lore=[...], enchants={sharpness=5}}.
     */
    @Override
    public String toString() {
        Map<String, Object> parts = new LinkedHashMap<>();
        parts.put("name", displayName);
        parts.put("lore", lore);
        parts.put("enchants", enchantments.isEmpty() ? null : enchantments);
        parts.put("attributes", attributeModifiers.isEmpty() ? null : attributeModifiers);
        parts.put("flags", flags.isEmpty() ? null : flags);
        addParts(parts);
        parts.values().removeIf(Objects::isNull);
        return parts.toString();
    }

    protected void addParts(Map<String, Object> parts) {}

}
