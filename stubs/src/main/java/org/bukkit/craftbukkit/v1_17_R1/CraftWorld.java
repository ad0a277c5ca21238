// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A flat world: bedrock at y 0, stone up to 62, grass at 63 and air above, without end sideways.
 */
public class CraftWorld implements World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private long time;
    private Location spawn;

    public CraftWorld(String name) {
        this.name = name;
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * Kept within one day, 0 to 23999, as a server does.
     */
    @Override
    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    @Override
    public Location getSpawnLocation() {
        return spawn.clone();
    }

    @Override
    public boolean setSpawnLocation(Location location) {
        this.spawn = location.clone();
        return true;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Part of the stand-in's console: adds count entities of the type at the spawn.
     */
    public void summon(EntityType type, int count) {
        for (int i = 0; i < count; i++)
            addEntity(CraftEntity.create(type, getSpawnLocation()));
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(new Location(this, x, y, z));
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Adds an Item entity holding a copy of the stack at the location.
     */
    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftEntity.CraftItem entity = new CraftEntity.CraftItem(location, item.clone());
        addEntity(entity);
        return entity;
    }

    /**
     * Time, spawn and how many entities of each type, for the console's data line.
     */
    @Override
    public String toString() {
        Map<EntityType, Integer> counts = new TreeMap<>();
        for (Entity entity : entities)
            counts.merge(entity.getType(), 1, Integer::sum);
        return name + ": time " + time + ", spawn " + spawn + ", entities " + counts;
    }

    public record CraftBlock(Location getLocation) implements Block {

        @Override
        public Location getLocation() {
            return getLocation.clone();
        }

        @Override
        public Material getType() {
            int y = getLocation.getBlockY();
            if (y < 0 || y > 63)
                return Material.AIR;
            return y == 0 ? Material.BEDROCK : y == 63 ? Material.GRASS_BLOCK : Material.STONE;
        }

    }

}
