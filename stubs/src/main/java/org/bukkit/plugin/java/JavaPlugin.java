// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * The base of a plugin's main class. Its description, data folder and configuration work from
 * the constructor on, since JavaPluginLoader creates it.
 */
public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = JavaPluginLoader.loadingDescription;
    private final File dataFolder = JavaPluginLoader.loadingDataFolder;
    private final URLClassLoader classLoader = JavaPluginLoader.loadingClassLoader;
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger;
    private boolean isEnabled;
    private FileConfiguration newConfig;

    /**
     * Outside JavaPluginLoader.loadPlugin the description is null, so this throws
     * NullPointerException, where Bukkit throws IllegalStateException.
     */
    public JavaPlugin() {
        String prefix = "[" + description.getName() + "] ";
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord logRecord) {
                logRecord.setMessage(prefix + logRecord.getMessage());
                super.log(logRecord);
            }
        };
        logger.setParent(Bukkit.getLogger());
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled == enabled)
            return;
        isEnabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    /**
     * The command of this name or alias that this plugin's plugin.yml declares, else null.
     */
    public PluginCommand getCommand(String name) {
        // Bukkit lowercases the name and also tries the plugin-name-prefixed form, but this stub
        // looks it up once, as given.
        PluginCommand command = Bukkit.getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public FileConfiguration getConfig() {
        if (newConfig == null)
            reloadConfig();
        return newConfig;
    }

    /**
     * config.yml of the data folder, over the defaults of the plugin's own config.yml.
     */
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists())
            saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null)
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            // If the file exists and replace is false, this stub skips silently where Bukkit logs
            // a warning, and makes no parent folders as Bukkit does.
            if (replace || !out.exists())
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out, e);
        }
    }

    /**
     * A file of the plugin's own jar or folder, or null.
     */
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

}
