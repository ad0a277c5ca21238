// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.entity;

/**
 * Every type the plugin names, and a few mobs and animals.
 */
public enum EntityType {
    DROPPED_ITEM,
    EXPERIENCE_ORB,
    PAINTING,
    ARROW,
    SPECTRAL_ARROW,
    ENDER_CRYSTAL,
    ITEM_FRAME,
    GLOW_ITEM_FRAME,
    BOAT,
    MINECART,
    MINECART_COMMAND,
    MINECART_CHEST,
    MINECART_FURNACE,
    MINECART_TNT,
    MINECART_HOPPER,
    MINECART_MOB_SPAWNER,
    CREEPER,
    SKELETON,
    SPIDER,
    ZOMBIE,
    PIG,
    SHEEP,
    COW,
    CHICKEN,
    PLAYER
}
