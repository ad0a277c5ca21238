// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.inventory;

/**
 * An inventory window open for a player.
 */
public abstract class InventoryView {

    public abstract String getTitle();

}
