// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    long getTime();

    void setTime(long time);

    Location getSpawnLocation();

    boolean setSpawnLocation(Location location);

    List<Entity> getEntities();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Item dropItem(Location location, ItemStack item);

}
