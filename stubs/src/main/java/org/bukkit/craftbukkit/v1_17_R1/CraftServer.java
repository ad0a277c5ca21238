// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.util.StringUtil;

/**
 * The server: one world named "world", the players who joined, the plugins' commands, and a log
 * and messages printed to one stream.
 */
public class CraftServer implements Server {

    private final File worldContainer;
    private final PrintStream out;
    private final Logger logger = new Logger("Minecraft", null) {};
    private final CraftWorld world = new CraftWorld("world");
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    /**
     * Becomes the server that Bukkit's static calls go to.
     */
    public CraftServer(File worldContainer, PrintStream out) {
        this.worldContainer = worldContainer;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                println("[" + logRecord.getLevel() + "] " + logRecord.getMessage());
                if (logRecord.getThrown() != null)
                    logRecord.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {}
        });
        Bukkit.setServer(this);
    }

    /**
     * Loads the plugin and registers the commands of its plugin.yml under their names and aliases.
     */
    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        Plugin plugin = pluginManager.loadPlugin(file);
        for (Command command : PluginCommandYamlParser.parse(plugin)) {
            // Only the bare name and aliases are registered, and a later plugin's name replaces an
            // earlier one's, unlike Bukkit, which keeps the first and also registers every command
            // as pluginname:label.
            commands.put(command.getName().toLowerCase(Locale.ROOT), (PluginCommand) command);
            for (String alias : command.getAliases())
                commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), (PluginCommand) command);
        }
        plugins.add(plugin);
        return plugin;
    }

    /**
     * Waits for the running tasks, then disables every plugin.
     */
    public void shutdown() {
        scheduler.awaitTasks();
        // Plugins are disabled in the order they were loaded, unlike Bukkit, which disables them
        // from last to first.
        for (Plugin plugin : plugins)
            pluginManager.disablePlugin(plugin);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs "label args..." as the sender typed it; an unknown or disabled command, or one that
     * throws, is answered as a server answers it.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        PluginCommand command = getPluginCommand(args[0]);
        // A command of a disabled plugin is answered as unknown here, unlike Bukkit, whose
        // PluginCommand throws a CommandException saying the plugin is disabled.
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (RuntimeException | AssertionError e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /**
     * The executor's completions of the last argument; where it answers null, the names of the
     * online players that start with it and that the sender can see.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(args[0]);
        // A line with no space gives no completions here, unlike a server, which completes the
        // command names.
        if (args.length < 2 || command == null || !command.getPlugin().isEnabled())
            return List.of();
        String[] commandArgs = Arrays.copyOfRange(args, 1, args.length);
        List<String> completions = command.tabComplete(sender, args[0], commandArgs);
        if (completions == null) {
            List<String> names = new ArrayList<>();
            for (Player player : players.values()) {
                if (!(sender instanceof Player senderPlayer) || senderPlayer.canSee(player))
                    names.add(player.getName());
            }
            completions = StringUtil.copyPartialMatches(commandArgs[commandArgs.length - 1], names, new ArrayList<>());
            completions.sort(String.CASE_INSENSITIVE_ORDER);
        }
        return completions;
    }

    /**
     * The player of that name, else the one whose name starts with it and is shortest.
     */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null)
            return found;
        for (CraftPlayer player : players.values()) {
            if (StringUtil.startsWithIgnoreCase(player.getName(), name) && (found == null || player.getName().length() < found.getName().length()))
                found = player;
        }
        return found;
    }

    public CraftPlayer getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The player joins at the world spawn, which fires PlayerJoinEvent.
     */
    public CraftPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CraftPlayer player = new CraftPlayer(this, new GameProfile(id, name), world.getSpawnLocation());
        players.put(name.toLowerCase(Locale.ROOT), player);
        world.addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot, so players who join later are not in it, unlike Bukkit, which returns an
        // unmodifiable live view.
        return List.copyOf(players.values());
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public CraftWorld getWorld(String name) {
        // The name must match exactly, unlike Bukkit, which looks worlds up ignoring case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public File getWorldContainer() {
        return worldContainer;
    }

    public void op(String name) {
        operators.add(name.toLowerCase(Locale.ROOT));
    }

    public boolean isOp(String name) {
        return operators.contains(name.toLowerCase(Locale.ROOT));
    }

    /**
     * A message that name receives, as [name] text.
     */
    public void print(String name, String text) {
        println("[" + name + "] " + text);
    }

    public synchronized void println(String line) {
        out.println(line);
        out.flush();
    }

}
