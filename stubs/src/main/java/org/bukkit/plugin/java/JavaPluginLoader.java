// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Loads a plugin from a jar or a classes folder that holds its plugin.yml, and enables or disables
 * it.
 */
public final class JavaPluginLoader {

    /**
     * What the plugin's constructor reads while loadPlugin creates it.
     */
    static PluginDescriptionFile loadingDescription;
    static File loadingDataFolder;
    static URLClassLoader loadingClassLoader;

    /**
     * Reads plugin.yml, makes the data folder plugins/<name>/ and creates the main class.
     */
    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null)
            throw new IOException(file + " holds no plugin.yml");
        try (InputStream stream = yml.openStream()) {
            loadingDescription = new PluginDescriptionFile(stream);
        }
        loadingDataFolder = new File(new File(Bukkit.getWorldContainer(), "plugins"), loadingDescription.getName());
        loadingDataFolder.mkdirs();
        loadingClassLoader = loader;
        try {
            return Class.forName(loadingDescription.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } finally {
            loadingDescription = null;
            loadingDataFolder = null;
            loadingClassLoader = null;
        }
    }

    /**
     * A plugin whose onEnable throws is logged and disabled again.
     */
    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

}
