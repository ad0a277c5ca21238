/*
 * Handles two commands in one executor, told apart by command name. /kill sets one named player's
 * health, every online player's health or the sender's own health to zero. /killall removes
 * entities from the sender's world, either most of them or one category. The private killAll and
 * killAllExcept helpers each scan the world's entity list once and never remove players. Tab
 * completion offers player names and "*" for /kill and the category words for /killall, for the
 * first argument only.
 */
package me.tud.betteressentials.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.tud.betteressentials.utils.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

import static me.tud.betteressentials.BetterEssentials.executableByPlayers;
import static me.tud.betteressentials.BetterEssentials.playerNotFound;
import static me.tud.betteressentials.BetterEssentials.tooManyArguments;

public class KillCommands implements TabExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("kill")) {
            if (args.length == 1) {
                // The argument is looked up as a player name before "*" is considered; only if no
                // player is found does the wildcard branch run.
                Player player = Bukkit.getPlayer(args[0]);
                if (player != null) {
                    player.setHealth(0);
                    MessageHandler.send(sender, "^1Killed ^2" + player.getName());
                    return true;
                }
                if (args[0].equalsIgnoreCase("*")) {
                    // Every online player is killed, with one confirmation message per player sent
                    // to the sender.
                    for (Player loopPlayer : Bukkit.getOnlinePlayers()) {
                        loopPlayer.setHealth(0);
                        MessageHandler.send(sender, "^1Killed ^2" + loopPlayer.getName());
                    }
                    return true;
                }
                MessageHandler.invalidUsage(sender, playerNotFound, "/kill [<player>]");
                return true;
            } else if (args.length > 1) {
                MessageHandler.invalidUsage(sender, tooManyArguments, "/kill [<player>]");
                return true;
            } else {
                // With no argument the sender kills themselves, which needs a player. Console
                // senders get the executableByPlayers message.
                if (!(sender instanceof Player)) {
                    MessageHandler.invalidUsage(sender, executableByPlayers, null);
                    return true;
                }
                ((Player) sender).setHealth(0);
                return true;
            }
        }

        if (command.getName().equalsIgnoreCase("killall")) {
            // Every /killall form works on the sender's own world, so console senders are refused
            // before any arguments are read.
            if (!(sender instanceof Player)) {
                MessageHandler.invalidUsage(sender, executableByPlayers, null);
                return true;
            }
            Player player = (Player) sender;
            if (args.length == 0) {
                // Paintings, item frames and dropped items survive the bare /killall, along with
                // players.
                List<EntityType> exceptions = new ArrayList<>();
                exceptions.add(EntityType.PAINTING);
                exceptions.add(EntityType.ITEM_FRAME);
                exceptions.add(EntityType.DROPPED_ITEM);
                killAllExcept(exceptions, player.getWorld());
                // This second pass keeps players and the exceptions as well.
                for (Entity loopEntity : player.getWorld().getEntities()) {
                    if (loopEntity instanceof Player) continue;
                    if (exceptions.contains(loopEntity.getType())) continue;
                    loopEntity.remove();
                }
                MessageHandler.send(sender, "^1Killed all ^2entities");
            } else if (args.length == 1) {
                // Set by whichever category branch matches. It stays false for an unknown word,
                // which skips the success message and reports the error below.
                Boolean isValid = false;
                if (args[0].equalsIgnoreCase("items")) {
                    killAll(Collections.singletonList(EntityType.DROPPED_ITEM), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("arrows")) {
                    killAll(Arrays.asList(EntityType.ARROW, EntityType.SPECTRAL_ARROW), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("boats")) {
                    killAll(Collections.singletonList(EntityType.BOAT), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("minecarts")) {
                    // All seven minecart variants listed here are removed together under the
                    // "minecarts" category.
                    killAll(Arrays.asList(EntityType.MINECART, EntityType.MINECART_COMMAND, EntityType.MINECART_CHEST, EntityType.MINECART_TNT, EntityType.MINECART_HOPPER, EntityType.MINECART_FURNACE, EntityType.MINECART_MOB_SPAWNER), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("xp")) {
                    killAll(Collections.singletonList(EntityType.EXPERIENCE_ORB), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("paintings")) {
                    killAll(Collections.singletonList(EntityType.PAINTING), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("item_frames")) {
                    killAll(Arrays.asList(EntityType.ITEM_FRAME, EntityType.GLOW_ITEM_FRAME), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("end_crystals")) {
                    killAll(Collections.singletonList(EntityType.ENDER_CRYSTAL), player.getWorld());
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("monsters") || args[0].equalsIgnoreCase("mobs")) {
                    // "monsters" and "mobs" are two names for the same removal of Monster
                    // entities.
                    killAll(player.getWorld(), true);
                    isValid = true;
                } else if (args[0].equalsIgnoreCase("animals")) {
                    // "animals" covers the Animals entities only.
                    killAll(player.getWorld(), false);
                    isValid = true;
                }
                if (!isValid) {
                    MessageHandler.invalidUsage(sender, "Unknown category", "/killall [<mobCategory>]");
                    return true;
                }
                // The typed word is echoed with its first letter uppercased and the rest
                // lowercased, e.g. "item_frames" gives "Item_frames" and "MOBS" gives "Mobs".
                String category = args[0].substring(0, 1).toUpperCase() + args[0].substring(1).toLowerCase();
                MessageHandler.send(sender, "^1Killed all ^2" + category);
            } else {
                MessageHandler.invalidUsage(sender, tooManyArguments, "/killall [<mobCategory>]");
                return true;
            }
        }

        // Reached after a successful /killall, and also for any other command name routed to this
        // executor.
        return true;
    }

    /**
     * Removes entities whose type is in the list. Players are excluded even if PLAYER is listed.
     */
    private void killAll(List<EntityType> entities, World world) {
        for (Entity entity : world.getEntities()) {
            if (entities.contains(entity.getType()) && entity.getType() != EntityType.PLAYER) {
                entity.remove();
            }
        }
    }

    /**
     * Removes every entity in the world except players.
     */
    private void killAll(World world) {
        for (Entity entity : world.getEntities()) {
            if (entity.getType() == EntityType.PLAYER) continue;
            entity.remove();
        }
    }

    /**
     * hostile true removes Monster entities, false removes Animals entities; players are skipped
     * in both cases.
     */
    private void killAll(World world, Boolean hostile) {
        // Matching entities are collected first and removed in a second loop once the scan is
        // complete.
        List<Entity> entities = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            if (entity.getType() == EntityType.PLAYER) continue;
            if (hostile && entity instanceof Monster) {
                entities.add(entity);
            } else if (!hostile && entity instanceof Animals) {
                entities.add(entity);
            }
        }
        for (Entity entity : entities) {
            entity.remove();
        }
    }

    /**
     * Removes every entity except players and the listed types, the reverse of the list-based
     * killAll.
     */
    private void killAllExcept(List<EntityType> entities, World world) {
        for (Entity entity : world.getEntities()) {
            if (entities.contains(entity.getType())) continue;
            if (entity.getType() == EntityType.PLAYER) continue;
            entity.remove();
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        final List<String> allCompletions = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        // Suggestions exist only for the first argument; at later positions allCompletions stays
        // empty, so filtering on args[0] below returns nothing.
        if (command.getName().equalsIgnoreCase("kill")) {
            if (args.length == 1) {
                allCompletions.add("*");
                for (Player loopPlayer : Bukkit.getServer().getOnlinePlayers()) {
                    allCompletions.add(loopPlayer.getName());
                }
            }
        } else if (command.getName().equalsIgnoreCase("killall")) {
            if (args.length == 1) {
                allCompletions.add("items");
                allCompletions.add("arrows");
                allCompletions.add("boats");
                allCompletions.add("minecarts");
                allCompletions.add("xp");
                allCompletions.add("paintings");
                allCompletions.add("item_frames");
                allCompletions.add("end_crystals");
                allCompletions.add("monsters");
                allCompletions.add("mobs");
                allCompletions.add("animals");
            }
        }
        // The typed first argument is matched by case-insensitive prefix against the candidates,
        // and the matches are sorted.
        StringUtil.copyPartialMatches(args[0], allCompletions, completions);
        Collections.sort(completions);
        return completions;
    }
}
