// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.EntityType;

/**
 * The stand-in server's console. It runs in the current folder, loads and enables the plugin jars
 * of plugins/ and those named on the command line, then reads lines until "stop" or the end of
 * input:
 * <pre>
 * NAME /command args       NAME, a player or console, types the command; a new player joins first
 * tab NAME /command args   the completions NAME gets for the last argument
 * op NAME                  NAME becomes an operator
 * summon TYPE [COUNT]      entities of that type at the spawn
 * data NAME                one line of the player's state; data world: the world's
 * </pre>
 */
public class Main {

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), System.out);
        List<File> jars = new ArrayList<>();
        File[] inPlugins = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        if (inPlugins != null)
            jars.addAll(Arrays.asList(inPlugins));
        for (String arg : args)
            jars.add(new File(arg));
        for (File jar : jars)
            server.getPluginManager().enablePlugin(server.loadPlugin(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
            handle(server, line);
        server.shutdown();
    }

    /**
     * Runs one console line, then waits for the asynchronous tasks it started. A space at its end
     * stays, so that "tab NAME /heal " completes an empty last argument.
     */
    public static void handle(CraftServer server, String line) {
        String[] words = line.stripLeading().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "" -> {}
                case "op" -> server.op(rest);
                case "summon" -> {
                    String[] parts = rest.split(" ");
                    server.getWorld("world").summon(EntityType.valueOf(parts[0].toUpperCase(Locale.ROOT)), parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
                }
                case "data" -> {
                    Object state = rest.equals("world") ? server.getWorld("world") : server.getPlayerExact(rest);
                    server.println(state != null ? state.toString() : rest + " is not online");
                }
                case "tab" -> {
                    String[] nameAndCommand = rest.split(" ", 2);
                    server.println("tab " + server.tabComplete(sender(server, nameAndCommand[0]), nameAndCommand[1].substring(1)));
                }
                default -> {
                    if (!rest.startsWith("/"))
                        throw new IllegalArgumentException("a command starts with /");
                    server.dispatchCommand(sender(server, words[0]), rest.substring(1));
                }
            }
        } catch (RuntimeException e) {
            server.println("Cannot run '" + line + "': " + e.getMessage());
        }
        server.getScheduler().awaitTasks();
    }

    /**
     * The console, or the player of that name, who joins when not online yet.
     */
    private static CommandSender sender(CraftServer server, String name) {
        if (name.equalsIgnoreCase("console"))
            return server.getConsoleSender();
        CraftPlayer player = server.getPlayerExact(name);
        return player != null ? player : server.join(name);
    }

}
