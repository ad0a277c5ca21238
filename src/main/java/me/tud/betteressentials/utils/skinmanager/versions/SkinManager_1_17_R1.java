/*
 * Fetches a player's skin textures from web lookups and applies them to a player on this server
 * version. getSkin resolves a name to an id through profile-url, then reads the signed textures
 * property through session-url. setSkin swaps that property into the player's game profile, and
 * updateSkin makes the other online players re-render the player, so setSkin has to come before
 * updateSkin.
 */
package me.tud.betteressentials.utils.skinmanager.versions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.skinmanager.SkinManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class SkinManager_1_17_R1 implements SkinManager {

    private final BetterEssentials plugin;

    public SkinManager_1_17_R1(BetterEssentials plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns null when the name has no profile or textures, or when a lookup fails.
     */
    @Override
    public Property getSkin(String playerName) {
        try {
            JsonObject profile = readJson(plugin.getConfig().getString("profile-url") + playerName);
            // A missing id field makes get return null, and the resulting NullPointerException
            // falls to the catch below.
            String id = profile.get("id").getAsString();
            // unsigned=false asks for the signature as well, which the Property built below needs.
            JsonObject session = readJson(plugin.getConfig().getString("session-url") + id + "?unsigned=false");
            for (JsonElement element : session.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures"))
                    return new Property("textures", property.get("value").getAsString(), property.get("signature").getAsString());
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // An empty body parses to JsonNull, so getAsJsonObject throws and getSkin returns null.
    private JsonObject readJson(String url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    @Override
    public void setSkin(Player player, Property skin) {
        // The cast only works on the v1_17_R1 server implementation this class is built for.
        GameProfile profile = ((CraftPlayer) player).getProfile();
        // The property map can hold several values per key, so the old textures are removed first;
        // otherwise both would be kept.
        profile.getProperties().removeAll("textures");
        profile.getProperties().put("textures", skin);
    }

    /**
     * Hiding and showing the player again makes the other clients reload the skin.
     */
    @Override
    public void updateSkin(Player player) {
        for (Player loopPlayer : Bukkit.getOnlinePlayers()) {
            if (loopPlayer == player) continue;
            loopPlayer.hidePlayer(plugin, player);
            loopPlayer.showPlayer(plugin, player);
        }
    }

}
