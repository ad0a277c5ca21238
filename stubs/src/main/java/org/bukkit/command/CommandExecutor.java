// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
