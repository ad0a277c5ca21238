// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item dropped on the ground.
 */
public interface Item extends Entity {

    ItemStack getItemStack();

}
