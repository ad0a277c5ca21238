/*
 * Contract to fetch a named player's skin property, apply it to a player, and refresh that
 * player's skin.
 */
package me.tud.betteressentials.utils.skinmanager;

import com.mojang.authlib.properties.Property;

import org.bukkit.entity.Player;

public interface SkinManager {

    Property getSkin(String playerName);

    void setSkin(Player player, Property skin);

    void updateSkin(Player player);

}
