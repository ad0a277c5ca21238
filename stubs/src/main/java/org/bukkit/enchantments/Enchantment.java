// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * A handful of enchantments, each keyed minecraft:<name>.
 */
public abstract class Enchantment {

    private static final Map<NamespacedKey, Enchantment> byKey = new LinkedHashMap<>();

    /**
     * Only these eight are registered here, so getByKey gives null for the real server's other
     * enchantments, such as looting, and values() leaves them out.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = register("protection");
    public static final Enchantment DAMAGE_ALL = register("sharpness");
    public static final Enchantment FIRE_ASPECT = register("fire_aspect");
    public static final Enchantment DIG_SPEED = register("efficiency");
    public static final Enchantment SILK_TOUCH = register("silk_touch");
    public static final Enchantment DURABILITY = register("unbreaking");
    public static final Enchantment LOOT_BONUS_BLOCKS = register("fortune");
    public static final Enchantment MENDING = register("mending");

    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment register(String name) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(name)) {};
        byKey.put(enchantment.getKey(), enchantment);
        return enchantment;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : byKey.get(key);
    }

    public static Enchantment[] values() {
        return byKey.values().toArray(new Enchantment[0]);
    }

    @Override
    public String toString() {
        return key.getKey();
    }

}
