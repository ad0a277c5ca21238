/*
 * Handles /be with exactly one argument. "reload" reloads config and messages through
 * BetterEssentials.reloadConfig. "checkforupdates" asks UpdateChecker for the published version
 * and compares it with this plugin's version. Every path returns true, so Bukkit never prints the
 * usage text from plugin.yml. Tab completion offers only the two subcommand words.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.BetterEssentials;
import me.tud.betteressentials.utils.MessageHandler;
import me.tud.betteressentials.utils.UpdateChecker;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.util.StringUtil;

public class BetterEssentialsCommand implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        String usage = "/be <checkforupdates/reload>";
        BetterEssentials plugin = BetterEssentials.getInstance();
        // A checker is built on every invocation, including reload and invalid input, though only
        // checkforupdates uses it.
        UpdateChecker updateChecker = new UpdateChecker(plugin, plugin.resourceId);

        // Trigger if there is too many arguments
        if (args.length > 1) {
            // Both count checks run first, so args[0] below always exists.
            MessageHandler.invalidUsage(sender, BetterEssentials.tooManyArguments, usage);
            return true;
        }

        // Trigger if there is not enough arguments
        if (args.length < 1) {
            MessageHandler.invalidUsage(sender, BetterEssentials.notEnoughArguments, usage);
            return true;
        }

        // Reload config
        if (args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            MessageHandler.send(sender, "^1Reloaded ^2BetterEssentials' ^1configuration files");

            // Triggers when checking for updates
        } else if (args[0].equalsIgnoreCase("checkforupdates")) {
            // The match is case-insensitive against the version in plugin.yml. Any difference,
            // whether the published version is older or newer, leads to the download prompt.
            updateChecker.getVersion(version -> {
                if (plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
                    MessageHandler.send(sender, "&7The server is running on the latest version of &6BetterEssentials");
                } else {
                    updateChecker.sendDownloadLatest(sender);
                }
            });

            // Triggers when invalid argument
        } else {
            // An unknown subcommand shows only the usage string, without the unknown-argument
            // message.
            MessageHandler.send(sender, usage);
            return true;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            allCompletions.add("reload");
            allCompletions.add("checkforupdates");
            // Keeps entries that start with the typed text, ignoring case: "re" leaves ["reload"],
            // while an empty argument leaves both words, sorted as ["checkforupdates", "reload"].
            StringUtil.copyPartialMatches(args[0], allCompletions, completions);
            Collections.sort(completions);
        }

        return completions;
    }

}
