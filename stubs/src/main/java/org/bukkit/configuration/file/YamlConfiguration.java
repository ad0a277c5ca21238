// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads and writes the values as YAML through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return values.isEmpty() ? "" : new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        values = section(new Yaml().load(contents));
    }

    /**
     * An absent file gives an empty configuration; an unreadable one is logged and left empty.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists())
                config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.values = section(new Yaml().load(reader));
        return config;
    }

    /**
     * Nested maps with their keys as strings; anything but a map gives an empty section.
     */
    private static Map<String, Object> section(Object loaded) {
        Map<String, Object> section = new LinkedHashMap<>();
        if (loaded instanceof Map<?, ?> map)
            for (Map.Entry<?, ?> entry : map.entrySet())
                section.put(String.valueOf(entry.getKey()), entry.getValue() instanceof Map ? section(entry.getValue()) : entry.getValue());
        return section;
    }

}
