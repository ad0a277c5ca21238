// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.inventory.ItemStack;

public class CraftEntity implements Entity {

    private static final Set<EntityType> HOSTILE = EnumSet.of(EntityType.CREEPER, EntityType.SKELETON, EntityType.SPIDER, EntityType.ZOMBIE);
    private static final Set<EntityType> ANIMALS = EnumSet.of(EntityType.PIG, EntityType.SHEEP, EntityType.COW, EntityType.CHICKEN);

    private final EntityType type;
    private final UUID uniqueId;
    private Location location;
    private boolean invulnerable;

    protected CraftEntity(EntityType type, UUID uniqueId, Location location) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    /**
     * A Monster for the hostile types, Animals for the animals, an Item of one stone for dropped
     * items, else a plain entity.
     */
    public static CraftEntity create(EntityType type, Location location) {
        if (HOSTILE.contains(type))
            return new CraftMonster(type, location);
        if (ANIMALS.contains(type))
            return new CraftAnimals(type, location);
        return type == EntityType.DROPPED_ITEM ? new CraftItem(location, new ItemStack(Material.STONE)) : new CraftEntity(type, UUID.randomUUID(), location);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        // Always true here with nothing checked, while the real server refuses and returns false,
        // for example when the entity carries passengers or has been removed.
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void remove() {
        ((CraftWorld) getWorld()).removeEntity(this);
    }

    @Override
    public boolean isInvulnerable() {
        return invulnerable;
    }

    @Override
    public void setInvulnerable(boolean flag) {
        this.invulnerable = flag;
    }

    static class CraftMonster extends CraftEntity implements Monster {

        CraftMonster(EntityType type, Location location) {
            super(type, UUID.randomUUID(), location);
        }

    }

    static class CraftAnimals extends CraftEntity implements Animals {

        CraftAnimals(EntityType type, Location location) {
            super(type, UUID.randomUUID(), location);
        }

    }

    public static class CraftItem extends CraftEntity implements Item {

        private final ItemStack itemStack;

        public CraftItem(Location location, ItemStack itemStack) {
            super(EntityType.DROPPED_ITEM, UUID.randomUUID(), location);
            this.itemStack = itemStack;
        }

        @Override
        public ItemStack getItemStack() {
            return itemStack;
        }

    }

}
