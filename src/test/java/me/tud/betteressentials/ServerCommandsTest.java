/*
 * Runs the plugin's /be, /spawn, /setspawn, /time, /skin and /killall commands, and their tab
 * completion, at the server console through run. run returns all output since its previous call,
 * so most tests open with a bare run() to drop the startup log. Each test gets a fresh server and
 * folder from ServerTestBase. Replies use §6 and §e unless a test edits the colours, and §c for
 * errors.
 */
package me.tud.betteressentials;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerCommandsTest extends ServerTestBase {

    /**
     * Expected while the served version is not 1.0, the running version; the tests that expect it
     * do so before any serveLatestVersion("1.0").
     */
    private static final String DOWNLOAD = "[Steve] §6A new version of §eBetterEssentials §6is available\n"
            + "[Steve] §6Download it at §ehttps://www.spigotmc.org/resources/101027/\n";
    private static final String TIME_USAGE = "[Steve] §6Usage: §e/time [set] <time>\n";
    private static final String SKIN_USAGE = "[Steve] §6Usage: §e/skin <playerName/-reset>\n";

    /**
     * Sums up Steve's textures: "none" without a textures property, otherwise the property count,
     * a space and the first value Base64-decoded, e.g. 1 {"profileName": "Alex"...; a count of 1
     * after a second skin shows the property was replaced, not added.
     */
    private String skin() {
        var textures = player("Steve").getProfile().getProperties().get("textures");
        return textures.isEmpty() ? "none" : textures.size() + " " + new String(Base64.getDecoder().decode(textures.iterator().next().getValue()));
    }

    /**
     * Collects type names as a set, so two dropped items count once and the joined player appears
     * as PLAYER.
     */
    private Set<String> types() {
        return server.getWorld("world").getEntities().stream().map(e -> e.getType().name()).collect(Collectors.toSet());
    }

    @Test
    void reloadUsesEditedColoursSpawnAndMessages() throws Exception {
        run();
        Path data = folder.resolve("plugins/BetterEssentials");
        // Appends to the config.yml that ServerTestBase wrote with the web URLs; of the spawn keys
        // only x and yaw are given.
        Files.writeString(data.resolve("config.yml"), "colors:\n  primary: '&a'\n  secondary: '&b'\nspawn:\n  x: 7\n  yaw: 90.0\n", StandardOpenOption.APPEND);
        Files.writeString(data.resolve("messages.yml"), Files.readString(data.resolve("messages.yml")).replace("Not enough arguments", "Say more"));
        assertEquals("[Steve] §aReloaded §bBetterEssentials' §aconfiguration files\n", run("Steve /be reload"));
        // After reload, the error keeps §c while usage and spawn lines take the new §a and §b, and
        // the reworded message shows messages.yml was reread too.
        assertEquals("[Steve] §cSay more\n[Steve] §aUsage: §b/be <checkforupdates/reload>\n[Steve] §aTeleporting to §bSpawn\n", run("Steve /be", "Steve /spawn"));
        // The spawn keys left out come out as y 64, z 0 and pitch 0.
        assertEquals("world 7.0 64.0 0.0 yaw 90.0 pitch 0.0", player("Steve").getLocation().toString());
    }

    @Test
    void beWrongUses() {
        run();
        // No argument and two arguments each give an error plus coloured usage; an unknown single
        // argument gives only an uncoloured usage line.
        assertEquals("[Steve] §cNot enough arguments\n[Steve] §6Usage: §e/be <checkforupdates/reload>\n"
                + "[Steve] §cToo many arguments\n[Steve] §6Usage: §e/be <checkforupdates/reload>\n"
                + "[Steve] /be <checkforupdates/reload>\n", run("Steve /be", "Steve /be reload now", "Steve /be foo"));
    }

    @Test
    void checkForUpdatesComparesServedVersion() throws Exception {
        run();
        assertEquals(DOWNLOAD, run("Steve /be checkforupdates"));
        serveLatestVersion("1.0");
        assertEquals("[Steve] §7The server is running on the latest version of §6BetterEssentials\n", run("Steve /be checkforupdates"));
    }

    @Test
    void failedUpdateCheckOnlyLogsAWarning() throws Exception {
        run();
        // Without update.php the request fails; only a logged warning appears, and Steve, though
        // an operator, gets nothing.
        Files.delete(folder.resolve("web/legacy/update.php"));
        String printed = run("op Steve", "Steve /be checkforupdates");
        assertTrue(printed.contains("Unable to check for updates"), printed);
        assertTrue(!printed.contains("[Steve]"), printed);
    }

    @Test
    void onlyOperatorsJoiningAreToldOfANewVersion() throws Exception {
        run("op Steve", "op Zed");
        player("Steve");
        player("Alex");
        // One notice only, for Steve, since Alex is not an operator; run("") reads what the joins
        // printed.
        assertEquals(DOWNLOAD, run(""));
        serveLatestVersion("1.0");
        // Zed is an operator, but the served version now matches, so nothing is printed.
        player("Zed");
        assertEquals("", run(""));
    }

    @Test
    void setSpawnSavesConfigAndWorldSpawn() {
        run();
        World world = server.getWorld("world");
        player("Steve").teleport(new Location(world, 10.7, 70, -3.2, 90, 10));
        assertEquals("", run("console /setspawn"));
        assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0", world.getSpawnLocation().toString());
        // The message floors each coordinate: 10.7 gives 10 and -3.2 gives -4, not -3, while the
        // world spawn below keeps the exact values.
        assertEquals("[Steve] §6New spawn set to §ex: 10 y: 70 z: -4 \n", run("Steve /setspawn"));
        assertEquals("world 10.7 70.0 -3.2 yaw 90.0 pitch 10.0", world.getSpawnLocation().toString());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(folder.resolve("plugins/BetterEssentials/config.yml").toFile());
        assertEquals(List.of(10, 70, -4, 90.0, 10.0, "world"), List.of(config.getInt("spawn.x"), config.getInt("spawn.y"),
                config.getInt("spawn.z"), config.getDouble("spawn.yaw"), config.getDouble("spawn.pitch"), config.getString("spawn.world")));
        player("Steve").teleport(new Location(world, 0, 64, 0));
        run("Steve /spawn");
        // Steve lands on 10.7 70 -3.2, not on the whole numbers saved in config.yml, so /spawn
        // uses the exact location.
        assertEquals("world 10.7 70.0 -3.2 yaw 90.0 pitch 10.0", player("Steve").getLocation().toString());
    }

    @Test
    void spawnTeleportsToConfiguredSpawn() {
        run();
        player("Steve").teleport(new Location(server.getWorld("world"), 5, 64, 5, 45, 0));
        assertEquals("", run("console /spawn"));
        assertEquals("[Steve] §6Teleporting to §eSpawn\n", run("Steve /spawn"));
        // The console gets nothing; Steve goes to 0 64 0, and his yaw of 45 is replaced by the
        // spawn's 0.
        assertEquals("world 0.0 64.0 0.0 yaw 0.0 pitch 0.0", player("Steve").getLocation().toString());
    }

    @Test
    void timeSetsFromTicksKeywordAndClockTime() {
        run();
        World world = server.getWorld("world");
        // 6pm is 12000 ticks; the next two calls show that "set" may be left out and that a plain
        // number is taken as ticks.
        assertEquals("[Steve] §6Time set to §e6pm\n", run("Steve /time set 6pm"));
        assertEquals(12000, world.getTime());
        run("Steve /time 1000");
        assertEquals(1000, world.getTime());
        run("Steve /time noon");
        assertEquals(6000, world.getTime());
    }

    @Test
    void timeClockTimesKeywordsAndWrongUses() {
        run();
        World world = server.getWorld("world");
        // Clock times count from 6:00 as tick 0, at 1000 ticks an hour and 1000/60 a minute,
        // wrapping at 24000: 18:30 is 12500, 0:30 is 18500, and 5:59 is 23000 plus 983.3
        // truncated, 23983. Both 24:00 and 12am equal 18000, and am/pm match in any case, so
        // 9:15PM is 21:15, 15250.
        String[][] times = {{"18:30", "12500"}, {"0:30", "18500"}, {"24:00", "18000"}, {"5:59", "23983"}, {"7:30am", "1500"},
                {"9:15PM", "15250"}, {"12am", "18000"}, {"12pm", "6000"}, {"day", "3000"}, {"sunrise", "0"},
                {"sunset", "12000"}, {"night", "15000"}, {"midnight", "18000"}, {"0", "0"}};
        for (String[] time : times) {
            assertEquals("[Steve] §6Time set to §e" + time[0] + "\n", run("Steve /time " + time[0]), time[0]);
            assertEquals(Long.parseLong(time[1]), world.getTime(), time[0]);
        }
        assertEquals("[Steve] §6Time set to §erandom\n", run("Steve /time random"));
        assertEquals("[CONSOLE] §6Time set to §e2000\n", run("console /time 2000"));
        // Minutes over 59, hours over 24, pm hours over 12, one-digit minutes, negatives and
        // unknown words all fail, with or without set, and leave the console's 2000 in place.
        for (String bad : new String[] {"3:60", "25:00", "13pm", "9:60pm", "1:5", "-5", "foo", "set foo"})
            assertEquals("[Steve] §cUnknown time\n" + TIME_USAGE, run("Steve /time " + bad), bad);
        assertEquals("[Steve] §cNot enough arguments\n" + TIME_USAGE + "[Steve] §cNot enough arguments\n" + TIME_USAGE
                + "[Steve] §cToo many arguments\n" + TIME_USAGE, run("Steve /time", "Steve /time set", "Steve /time set 1 2"));
        assertEquals(2000, world.getTime());
    }

    @Test
    void skinAppliesAnotherPlayersTexturesAndResets() {
        run();
        assertEquals("[Steve] §6Applied §eAlex's §6skin\n", run("Steve /skin Alex"));
        assertTrue(skin().startsWith("1 {\"profileName\": \"Alex\""), skin());
        // An unknown name fails and leaves Alex's skin applied.
        assertEquals("[Steve] §cThat skin does not exist\n" + SKIN_USAGE, run("Steve /skin Nobody"));
        assertTrue(skin().startsWith("1 {\"profileName\": \"Alex\""), skin());
        assertEquals("[Steve] §6Applied §eSteve's §6skin\n", run("Steve /skin -reset"));
        assertTrue(skin().startsWith("1 {\"profileName\": \"Steve\""), skin());
    }

    @Test
    void skinWrongUses() {
        run();
        assertEquals("[CONSOLE] §cThis command is only executable by players\n", run("console /skin Alex"));
        assertEquals("[Steve] §cNot enough arguments\n" + SKIN_USAGE + "[Steve] §cToo many arguments\n" + SKIN_USAGE,
                run("Steve /skin", "Steve /skin Alex Zed"));
        // Two characters, a hyphen and seventeen characters are all rejected, while
        // three-character Zed is accepted below.
        for (String bad : new String[] {"ab", "a-b", "abcdefghijklmnopq"})
            assertEquals("[Steve] §c§e" + bad + " §6is not a valid username\n" + SKIN_USAGE, run("Steve /skin " + bad), bad);
        assertEquals("none", skin());
        // Zed has never joined, yet the skin applies, so the name need not be online.
        assertEquals("[Steve] §6Applied §eZed's §6skin\n", run("Steve /skin Zed"));
    }

    @Test
    void killAllRemovesEntitiesAllOrByCategory() {
        run("summon DROPPED_ITEM 2", "summon ARROW", "summon SPECTRAL_ARROW", "summon PAINTING", "summon ITEM_FRAME",
                "summon BOAT", "summon CREEPER", "summon PIG");
        assertEquals("[Steve] §6Killed all §eArrows\n", run("Steve /killall arrows"));
        assertEquals(Set.of("DROPPED_ITEM", "PAINTING", "ITEM_FRAME", "BOAT", "CREEPER", "PIG", "PLAYER"), types());
        assertEquals("[Steve] §6Killed all §eentities\n", run("Steve /killall"));
        assertEquals(Set.of("DROPPED_ITEM", "PAINTING", "ITEM_FRAME", "PLAYER"), types());
        // The five are the player, both dropped items, the painting and the item frame, which the
        // set of names alone cannot show.
        assertEquals(5, server.getWorld("world").getEntities().size());
    }

    @Test
    void killAllCategoriesAndWrongUses() {
        List<String> left = new ArrayList<>(List.of("PLAYER", "DROPPED_ITEM", "EXPERIENCE_ORB", "PAINTING", "ITEM_FRAME",
                "GLOW_ITEM_FRAME", "BOAT", "MINECART", "MINECART_TNT", "ENDER_CRYSTAL", "CREEPER", "ZOMBIE", "PIG"));
        player("Steve");
        run(left.stream().skip(1).map(type -> "summon " + type).toArray(String[]::new));
        assertEquals("[Steve] §cUnknown category\n[Steve] §6Usage: §e/killall [<mobCategory>]\n[Steve] §cToo many arguments\n"
                + "[Steve] §6Usage: §e/killall [<mobCategory>]\n[CONSOLE] §cThis command is only executable by players\n",
                run("Steve /killall foo", "Steve /killall items xp", "console /killall"));
        assertEquals(new HashSet<>(left), types());
        // Each row gives the argument, the name echoed with only its first letter upper case, and
        // the types removed; MINECARTS shows the argument matches in any case.
        String[][] categories = {{"items", "Items", "DROPPED_ITEM"}, {"boats", "Boats", "BOAT"}, {"MINECARTS", "Minecarts", "MINECART MINECART_TNT"},
                {"xp", "Xp", "EXPERIENCE_ORB"}, {"paintings", "Paintings", "PAINTING"}, {"item_frames", "Item_frames", "ITEM_FRAME GLOW_ITEM_FRAME"},
                {"end_crystals", "End_crystals", "ENDER_CRYSTAL"}, {"mobs", "Mobs", "CREEPER ZOMBIE"}};
        for (String[] category : categories) {
            assertEquals("[Steve] §6Killed all §e" + category[1] + "\n", run("Steve /killall " + category[0]));
            left.removeAll(List.of(category[2].split(" ")));
            assertEquals(new HashSet<>(left), types(), category[0]);
        }
        // Animals takes only the sheep and monsters only the skeleton; the item, arrow and chest
        // minecart survive both.
        run("summon SKELETON", "summon SHEEP", "summon DROPPED_ITEM", "summon ARROW", "summon MINECART_CHEST");
        run("Steve /killall animals");
        assertEquals(Set.of("PLAYER", "SKELETON", "DROPPED_ITEM", "ARROW", "MINECART_CHEST"), types());
        run("Steve /killall monsters");
        assertEquals(Set.of("PLAYER", "DROPPED_ITEM", "ARROW", "MINECART_CHEST"), types());
    }

    @Test
    void tabCompletesCommandArguments() {
        run();
        player("Alex");
        // Completions match the typed prefix in any case, and the betteressentials alias completes
        // like /be. Only the first argument completes, and /spawn and /setspawn offer nothing. "s"
        // under /time gives sunrise and sunset but not set, and /tphere offers online player
        // names.
        assertEquals("tab [reload]\ntab [checkforupdates]\ntab []\ntab [sunrise, sunset]\ntab []\ntab []\ntab [minecarts, mobs, monsters]\n"
                + "tab []\ntab [-reset]\ntab []\ntab [Alex]\n", run("tab Steve /be r", "tab Steve /betteressentials C", "tab Steve /be reload r",
                "tab Steve /time s", "tab Steve /spawn x", "tab Steve /setspawn x", "tab Steve /killall m", "tab Steve /killall mobs m",
                "tab Steve /skin -", "tab Steve /skin -reset -", "tab Steve /tphere a"));
    }

}
