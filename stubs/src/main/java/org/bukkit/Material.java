// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit;

/**
 * A handful of blocks, items, tools and armour, with their stack size, whether they exist as an
 * item and whether they are solid or air.
 */
public enum Material {
    AIR(64, true, false),
    CAVE_AIR(64, false, false),
    VOID_AIR(64, false, false),
    WATER(64, false, false),
    STONE(64, true, true),
    GRASS_BLOCK(64, true, true),
    DIRT(64, true, true),
    BEDROCK(64, true, true),
    OAK_PLANKS(64, true, true),
    CRAFTING_TABLE(64, true, true),
    APPLE(64, true, false),
    DIAMOND(64, true, false),
    ENDER_PEARL(16, true, false),
    PLAYER_HEAD(64, true, true),
    DIAMOND_SWORD(1, true, false),
    DIAMOND_PICKAXE(1, true, false),
    DIAMOND_HELMET(1, true, false),
    DIAMOND_CHESTPLATE(1, true, false),
    IRON_HELMET(1, true, false);

    private final int maxStackSize;
    private final boolean item;
    private final boolean solid;

    Material(int maxStackSize, boolean item, boolean solid) {
        this.maxStackSize = maxStackSize;
        this.item = item;
        this.solid = solid;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

}
