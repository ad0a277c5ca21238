// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    /**
     * One PluginCommand for each entry under commands: in plugin.yml, with its aliases.
     */
    @SuppressWarnings("unchecked")
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (aliases instanceof List)
                command.setAliases((List<String>) aliases);
            else if (aliases != null)
                command.setAliases(List.of(aliases.toString()));
            commands.add(command);
        }
        return commands;
    }

}
