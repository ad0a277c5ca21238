// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.entity;

import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * Declares far fewer methods than the real Player, which also has, for example, setDisplayName and
 * kickPlayer.
 */
public interface Player extends Entity, CommandSender {

    String getDisplayName();

    double getHealth();

    void setHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);

    int getFoodLevel();

    void setFoodLevel(int value);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    float getWalkSpeed();

    void setWalkSpeed(float value);

    float getFlySpeed();

    void setFlySpeed(float value);

    PlayerInventory getInventory();

    InventoryView openWorkbench(Location location, boolean force);

    Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode);

    boolean performCommand(String command);

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    boolean canSee(Player player);

}
