// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * A player who joins at the world spawn with health 20, food 20, survival, walk speed 0.2 and fly
 * speed 0.1, and whose messages are printed.
 */
public class CraftPlayer extends CraftEntity implements Player {

    private static final double MAX_HEALTH = 20;

    private final CraftServer server;
    private final GameProfile profile;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final Set<UUID> hiddenPlayers = new HashSet<>();
    private double health = MAX_HEALTH;
    private int foodLevel = 20;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private InventoryView openInventory;
    private double maxHealthBase = MAX_HEALTH;

    public CraftPlayer(CraftServer server, GameProfile profile, Location location) {
        super(EntityType.PLAYER, profile.getId(), location);
        this.server = server;
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public String getName() {
        return profile.getName();
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public void sendMessage(String message) {
        server.print(getName(), message);
    }

    @Override
    public boolean isOp() {
        return server.isOp(getName());
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // Any value is stored here, even below 0 or above the maximum, where the real server
        // throws IllegalArgumentException.
        this.health = health;
    }

    /**
     * Only the max-health attribute, whose default value is 20; with no modifiers its value is its
     * base value.
     */
    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Other attributes give null here, while the real server also returns those a player has,
        // such as movement speed.
        if (attribute != Attribute.GENERIC_MAX_HEALTH)
            return null;
        return new AttributeInstance() {
            @Override
            public double getDefaultValue() {
                return MAX_HEALTH;
            }

            @Override
            public double getValue() {
                return maxHealthBase;
            }

            @Override
            public void setBaseValue(double value) {
                maxHealthBase = value;
            }
        };
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        this.allowFlight = flight;
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        // Neither this nor the fly speed is range-checked here; the real server throws
        // IllegalArgumentException outside -1 to 1.
        this.walkSpeed = value;
    }

    @Override
    public float getFlySpeed() {
        return flySpeed;
    }

    @Override
    public void setFlySpeed(float value) {
        this.flySpeed = value;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Records a crafting window as the open inventory.
     */
    @Override
    public InventoryView openWorkbench(Location location, boolean force) {
        // Location and force are ignored here; the real server, without force, returns null unless
        // a crafting table stands at the location.
        openInventory = new InventoryView() {
            @Override
            public String getTitle() {
                return "Crafting";
            }
        };
        return openInventory;
    }

    /**
     * Steps along the look direction from eye height to the first solid block within the distance.
     */
    @Override
    public Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode) {
        // The fluid mode is ignored here; the real server's ray trace uses it to decide whether
        // water and lava stop the search.
        Location eye = getLocation().add(0, 1.62, 0);
        double yaw = Math.toRadians(eye.getYaw());
        double pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        for (double travelled = 0; travelled <= maxDistance; travelled += 0.01) {
            Block block = getWorld().getBlockAt(eye.clone().add(dx * travelled, dy * travelled, dz * travelled));
            if (block.getType().isSolid())
                return block;
        }
        return null;
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        // The plugin is ignored here; the real server keeps a player hidden until every plugin
        // that hid them shows them again.
        hiddenPlayers.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hiddenPlayers.remove(player.getUniqueId());
    }

    @Override
    public boolean canSee(Player player) {
        return !hiddenPlayers.contains(player.getUniqueId());
    }

    /**
     * One line of the player's state for the console's data line.
     */
    @Override
    public String toString() {
        Property skin = profile.getProperties().get("textures").stream().findFirst().orElse(null);
        return getName() + ": location " + getLocation() + ", health " + health + ", food " + foodLevel + ", " + gameMode
                + ", flight " + allowFlight + ", invulnerable " + isInvulnerable() + ", walk speed " + walkSpeed
                + ", fly speed " + flySpeed + ", open " + (openInventory == null ? "none" : openInventory.getTitle())
                + ", skin " + (skin == null ? "none" : skin.getValue()) + ", held " + inventory.getItemInMainHand()
                + ", helmet " + (inventory.getHelmet() == null ? "none" : inventory.getHelmet()) + ", inventory " + inventory.otherStacks();
    }

}
