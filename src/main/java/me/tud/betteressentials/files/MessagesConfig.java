/*
 * Keeps messages.yml and its loaded YAML configuration in static fields that every caller shares.
 * setup must run first: it creates the file in the plugin data folder if it is absent, loads it,
 * and registers default message texts. get, save and reload all depend on the fields it sets.
 */
package me.tud.betteressentials.files;

import java.io.File;
import java.io.IOException;

import me.tud.betteressentials.BetterEssentials;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesConfig {

    private static File file;
    private static FileConfiguration config;

    public static void setup() {
        file = new File(BetterEssentials.getInstance().getDataFolder(), "messages.yml");

        if (!file.exists()) {
            // A failed creation is only printed, and loading continues, which then yields an empty
            // configuration.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        config = YamlConfiguration.loadConfiguration(file);

        // addDefault keeps these texts in memory as fallbacks for lookups. save does not write
        // them to the file unless copyDefaults is turned on, and this code does not turn it on.
        config.addDefault("messages.commands.not-enough-arguments", "Not enough arguments");
        config.addDefault("messages.commands.too-many-arguments", "Too many arguments");
        config.addDefault("messages.commands.unknown-argument", "Unknown argument");
        config.addDefault("messages.commands.executable-by-players", "This command is only executable by players");
        config.addDefault("messages.commands.executable-by-console", "This command is only executable by console");
        config.addDefault("messages.commands.player-not-found", "That player does not exist");
        config.addDefault("messages.commands.specify-player", "Please specify a player");

    }

    public static FileConfiguration get() {
        return config;
    }

    public static void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
            Bukkit.getLogger().severe("Couldn't save 'messages.yml'");
        }
    }

    public static void reload() {
        // Reloading builds a new configuration object, so the defaults added in setup are not
        // carried over to it.
        config = YamlConfiguration.loadConfiguration(file);
    }

}
