/*
 * Runs the player commands against the test server and checks each sender's chat lines together
 * with the resulting player state: health, food, game mode, location, speeds, flight and
 * invulnerability. The @BeforeEach step consumes the start-up output so every test sees only its
 * own replies. The last test walks a table of misuses, reads each expected usage line from the
 * plugin's command descriptions, and compares full player snapshots taken before and after.
 */
package me.tud.betteressentials;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerCommandsTest extends ServerTestBase {

    @BeforeEach
    void skipStartLines() {
        run();
    }

    @Test
    void healSelfOtherAndEveryone() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        steve.setHealth(3);
        steve.setFoodLevel(2);
        assertEquals("[Steve] §eYou §6have been healed\n", run("Steve /heal"));
        // Healing restores both health and food to 20.
        assertEquals(20, steve.getHealth());
        assertEquals(20, steve.getFoodLevel());
        // The target is told they were healed, and the sender gets a separate confirmation.
        assertEquals("[Alex] §eYou §6have been healed\n[Steve] §ehealed §6Alex\n", run("Steve /heal Alex"));
        alex.setHealth(1);
        String healed = "§eYou §6have been healed\n";
        // With * each online player gets the healed line, followed by a Healed line to the sender,
        // Steve before Alex.
        assertEquals("[Steve] " + healed + "[Steve] §6Healed §eSteve\n[Alex] " + healed + "[Steve] §6Healed §eAlex\n", run("Steve /heal *"));
        assertEquals(20, alex.getHealth());
        steve.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(10);
        // With maximum health lowered to 10, /heal restores 10, so healing goes to the maximum
        // health attribute rather than a fixed 20.
        run("Steve /heal");
        assertEquals(10, steve.getHealth());
    }

    @Test
    void feedSelfOtherAndEveryone() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        steve.setFoodLevel(2);
        assertEquals("[Steve] §6You §ehave been fed\n", run("Steve /feed"));
        assertEquals(20, steve.getFoodLevel());
        assertEquals("[Alex] §6You §ehave been fed\n[Steve] §efed §6Alex\n", run("Steve /feed Alex"));
        alex.setFoodLevel(1);
        String fed = "§6You §ehave been fed\n";
        // As with /heal *, each player's line is followed by the sender's confirmation.
        assertEquals("[Steve] " + fed + "[Steve] §6Fed §6Steve\n[Alex] " + fed + "[Steve] §6Fed §6Alex\n", run("Steve /feed *"));
        assertEquals(20, alex.getFoodLevel());
    }

    @Test
    void gamemodeCommandsSetEachMode() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        // gmc, gmsp, gma and gms set creative, spectator, adventure and survival, for the sender,
        // a named player or everyone.
        assertEquals("[Steve] §6Your gamemode has been set to §ecreative\n", run("Steve /gmc"));
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        assertEquals("[Alex] §6Your gamemode has been set to §espectator\n[Steve] §6set §eAlex§6's gamemode to §espectator\n", run("Steve /gmsp Alex"));
        assertEquals(GameMode.SPECTATOR, alex.getGameMode());
        run("Steve /gma *");
        assertEquals(GameMode.ADVENTURE, steve.getGameMode());
        assertEquals(GameMode.ADVENTURE, alex.getGameMode());
        run("Steve /gms");
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
    }

    @Test
    void craftOpensWorkbench() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        assertEquals("", run("Steve /craft"));
        // The test player's string shows its open inventory, and opening the workbench for oneself
        // sends no reply.
        assertTrue(steve.toString().contains("open Crafting"));
        assertEquals("[Steve] §6Opened workbench inventory for §eAlex\n", run("Steve /craft Alex"));
        assertTrue(alex.toString().contains("open Crafting"));
        // From the console, * opens it for each online player and reports each one.
        assertEquals("[CONSOLE] §6Opened workbench inventory for §eSteve\n[CONSOLE] §6Opened workbench inventory for §eAlex\n", run("console /craft *"));
    }

    @Test
    void broadcastReachesEveryoneAndConsole() {
        player("Steve");
        player("Alex");
        // Both & codes and ^2 are translated, ^2 becoming §e, and the console gets the same line
        // after the players.
        assertEquals("[Steve] hi §aall §ex\n[Alex] hi §aall §ex\n[CONSOLE] hi §aall §ex\n", run("Steve /broadcast hi &aall ^2x"));
    }

    @Test
    void sudoRunsCommandAsPlayer() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        // The leading slash is dropped before Alex runs kill Steve, so Alex sees the kill reply
        // and the console sees the forced line.
        assertEquals("[Alex] §6Killed §eSteve\n[CONSOLE] §6Forced §eAlex §6to run §e/kill Steve\n", run("console /sudo Alex /kill Steve"));
        assertEquals(0, steve.getHealth());
        // A command given without a slash runs the same way and is reported with one.
        assertEquals("[Alex] §6Flight §eenabled\n[CONSOLE] §6Forced §eAlex §6to run §e/fly\n", run("console /sudo Alex fly"));
        assertTrue(alex.getAllowFlight());
    }

    @Test
    void tphereBringsPlayer() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        steve.teleport(new Location(server.getWorld("world"), 10, 70, -5, 90, 10));
        // Alex lands on Steve's exact position and facing.
        assertEquals("[Steve] §6Teleporting §eAlex §6to you\n", run("Steve /tphere Alex"));
        assertEquals("world 10.0 70.0 -5.0 yaw 90.0 pitch 10.0", alex.getLocation().toString());
    }

    @Test
    void tpallBringsEveryone() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        steve.teleport(new Location(server.getWorld("world"), 10, 70, -5, 90, 10));
        // tpall includes the sender in its replies, before the other players.
        assertEquals("[Steve] §6Teleporting §eSteve §6to you\n[Steve] §6Teleporting §eAlex §6to you\n", run("Steve /tpall"));
        assertEquals(steve.getLocation().toString(), alex.getLocation().toString());
    }

    @Test
    void centerCentresOnBlockAndLevels() {
        CraftPlayer steve = player("Steve");
        steve.teleport(new Location(server.getWorld("world"), 3.7, 70.2, -2.3, 100, 30));
        assertEquals("", run("Steve /center"));
        // x 3.7 becomes 3.5 and z -2.3 becomes -2.5, the centre of the block each lies in; y stays
        // 70.2, yaw 100 snaps to 90 and pitch is levelled to 0.
        assertEquals("world 3.5 70.2 -2.5 yaw 90.0 pitch 0.0", steve.getLocation().toString());
    }

    @Test
    void centerSnapsYawWithTieRuleAndBothEnds() {
        CraftPlayer steve = player("Steve");
        // Each pair is a starting yaw and the expected one: halfway values such as 22.5 and -157.5
        // go to the lower multiple of 45, and 170 and -170 keep their sign, snapping to 180 and
        // -180.
        float[][] cases = {{170, 180}, {-170, -180}, {22.5f, 0}, {-22.5f, -45}, {157.5f, 135}, {-157.5f, -180}};
        for (float[] c : cases) {
            steve.teleport(new Location(server.getWorld("world"), 0.5, 64, 0.5, c[0], 0));
            run("Steve /center");
            assertEquals(c[1], steve.getLocation().getYaw(), "yaw " + c[0]);
        }
    }

    @Test
    void rawmessageSendsTextToOnePlayer() {
        player("Alex");
        // Only & codes are translated, so ^1 reaches Alex unchanged, and the sender gets no reply.
        assertEquals("[Alex] §cHi ^1there\n", run("Steve /rawmessage Alex &cHi ^1there"));
    }

    @Test
    void broadcastrawmessageReachesEveryPlayer() {
        player("Steve");
        player("Alex");
        // Every online player, the sender included, gets the line, and the console gets none.
        assertEquals("[Steve] §bAll ^2hear\n[Alex] §bAll ^2hear\n", run("Steve /broadcastrawmessage &bAll ^2hear"));
    }

    @Test
    void playercountSingularAndPlural() {
        // One player is reported with is and player, two with are and players.
        assertEquals("[Steve] §6There is §e1 §6player online\n", run("Steve /playercount"));
        player("Alex");
        assertEquals("[CONSOLE] §6There are §e2 §6players online\n", run("console /playercount"));
    }

    @Test
    void walkspeedSetsAndShows() {
        CraftPlayer steve = player("Steve");
        // Walk speed 2 is shown as 2.0 and stored as 0.4, a fifth of the shown value.
        assertEquals("[Steve] §6Walk speed set to §e2.0\n[Steve] §6Your current walk speed is §e2.0\n", run("Steve /walkspeed 2", "Steve /walkspeed"));
        assertEquals(0.4f, steve.getWalkSpeed());
    }

    @Test
    void flyspeedSetsAndShows() {
        CraftPlayer steve = player("Steve");
        assertEquals("[Steve] §6Fly speed set to §e5.0\n[Steve] §6Your current fly speed is §e5.0\n", run("Steve /flyspeed 5", "Steve /flyspeed"));
        // Fly speed 5 is stored as 0.5, a tenth of the shown value.
        assertEquals(0.5f, steve.getFlySpeed());
    }

    @Test
    void speedBoundsAndRejectedFormats() {
        CraftPlayer steve = player("Steve");
        run("Steve /walkspeed 5", "Steve /flyspeed 10");
        // The shown maximums, 5 and 10, both store as 1.
        assertEquals(1f, steve.getWalkSpeed());
        assertEquals(1f, steve.getFlySpeed());
        run("Steve /walkspeed -1", "Steve /flyspeed -1");
        // The shown minimum -1 stores as -0.2 for walking and -0.1 for flying.
        assertEquals(-0.2f, steve.getWalkSpeed());
        assertEquals(-0.1f, steve.getFlySpeed());
        String walk = "\n[Steve] §6Usage: §e/walkspeed [<speed>]\n", fly = walk.replace("walk", "fly"), bad = "[Steve] §cThe speed argument ", format = bad + "only accepts integers and floats";
        // Values just past either end are refused, with the allowed limit in the reply.
        assertEquals(bad + "is too high, the maximum speed is 5.0" + walk + bad + "is too low, the minimum speed is -1.0" + walk
                + bad + "is too high, the maximum speed is 10.0" + fly + bad + "is too low, the minimum speed is -1.0" + fly,
                run("Steve /walkspeed 5.01", "Steve /walkspeed -1.01", "Steve /flyspeed 10.01", "Steve /flyspeed -1.01"));
        // A leading dot, a plus sign, an exponent, letters and a decimal comma all get the same
        // format reply for both commands.
        for (String arg : new String[] {".5", "+1", "1e2", "abc", "1,5"})
            assertEquals(format + walk + format + fly, run("Steve /walkspeed " + arg, "Steve /flyspeed " + arg), arg);
        // An extra argument gets no reply and leaves both speeds as they were.
        assertEquals("", run("Steve /walkspeed 1 2", "Steve /flyspeed 1 2"));
        assertEquals(-0.2f, steve.getWalkSpeed());
        assertEquals(-0.1f, steve.getFlySpeed());
    }

    @Test
    void flyTogglesSelfAndOther() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        assertEquals("[Steve] §6Flight §eenabled\n", run("Steve /fly"));
        assertTrue(steve.getAllowFlight());
        // Naming oneself toggles like the bare command and sends only the self message.
        assertEquals("[Steve] §6Flight §edisabled\n", run("Steve /fly Steve"));
        assertFalse(steve.getAllowFlight());
        // Toggling another player sends a pair of lines each time, the target's first.
        assertEquals("[Alex] §6Flight §eenabled\n[Steve] §eEnabled §6flight for §eAlex\n[Alex] §6Flight §edisabled\n[Steve] §eDisabled §6flight for §eAlex\n", run("Steve /fly Alex", "Steve /fly Alex"));
        assertFalse(alex.getAllowFlight());
    }

    @Test
    void godTogglesSelfAndOther() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        assertEquals("[Steve] §6God mode §eenabled\n", run("Steve /god"));
        assertTrue(steve.isInvulnerable());
        assertEquals("[Steve] §6God mode §edisabled\n", run("Steve /god Steve"));
        assertFalse(steve.isInvulnerable());
        // God mode toggles invulnerability the same way /fly toggles allow-flight.
        assertEquals("[Alex] §6God mode §eenabled\n[Steve] §eEnabled §6god mode for §eAlex\n", run("Steve /god Alex"));
        assertTrue(alex.isInvulnerable());
    }

    @Test
    void killSelfOtherAndEveryone() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        assertEquals("[Steve] §6Killed §eAlex\n", run("Steve /kill Alex"));
        assertEquals(0, alex.getHealth());
        // /kill without an argument kills the sender and sends no reply.
        assertEquals("", run("Steve /kill"));
        assertEquals(0, steve.getHealth());
        steve.setHealth(20);
        // Steve is revived first so that the console's kill of everyone shows on both players.
        assertEquals("[CONSOLE] §6Killed §eSteve\n[CONSOLE] §6Killed §eAlex\n", run("console /kill *"));
        assertEquals(0, steve.getHealth());
    }

    @Test
    void suicideKillsSender() {
        CraftPlayer steve = player("Steve");
        assertEquals("", run("Steve /suicide"));
        assertEquals(0, steve.getHealth());
    }

    @Test
    void gothereMovesOntoTargetBlock() {
        CraftPlayer steve = player("Steve");
        steve.teleport(new Location(server.getWorld("world"), 0.5, 64, 0.5, 0, -45));
        // Looking upward leaves the player where they are, with no reply.
        assertEquals("", run("Steve /gothere"));
        assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch -45.0", steve.getLocation().toString());
        // from eye y 65.62, 45° down meets solid y 63 at z 2.12
        steve.teleport(new Location(server.getWorld("world"), 0.5, 64, 0.5, 0, 45));
        assertEquals("", run("Steve /gothere"));
        // z 2.12 lies in block 2, so the player is put at its centre, 2.5, at y 64 on top of the
        // block at y 63.
        assertEquals("world 0.5 64.0 2.5 yaw 0.0 pitch 45.0", steve.getLocation().toString());
    }

    @Test
    void wrongUsesAnswerAndChangeNothing() {
        CraftPlayer steve = player("Steve"), alex = player("Alex");
        // Health 4 rather than full lets a wrongly run /heal show up when the snapshots are
        // compared.
        steve.setHealth(4);
        alex.setHealth(4);
        // String snapshots of both players, compared at the end to show that nothing changed.
        String before = steve + "\n" + alex;
        String pl = "This command is only executable by players", nf = "That player does not exist", tm = "Too many arguments", ne = "Not enough arguments";
        // The nine player-only commands from the console each get just the reason, with no usage
        // line.
        assertEquals(("[CONSOLE] §c" + pl + "\n").repeat(9), run("console /gmc", "console /tphere Alex", "console /tpall", "console /center",
                "console /walkspeed 2", "console /flyspeed", "console /kill", "console /suicide", "console /gothere"));
        // /craft from the console without a target sends nothing.
        assertEquals("", run("console /craft"));
        // Each row pairs a command line with the reason it should be refused with.
        String[][] cases = {{"console /heal", pl}, {"Steve /heal Nobody", nf}, {"Steve /heal a b", tm}, {"console /feed", pl}, {"Steve /feed Nobody", nf},
                {"Steve /feed a b", tm}, {"Steve /gma Nobody", nf}, {"Steve /gmsp a b", tm}, {"Steve /craft Nobody", nf}, {"Steve /craft a b", tm},
                {"Steve /broadcast", ne}, {"console /sudo Alex", ne}, {"console /sudo Nobody heal", nf}, {"Steve /tphere", "Please specify a player"},
                {"Steve /tphere a b", tm}, {"Steve /tphere Nobody", nf}, {"Steve /tpall x", tm}, {"Steve /center x", "Unknown argument"},
                {"Steve /rawmessage Alex", ne}, {"Steve /rawmessage Nobody hi", nf}, {"Steve /broadcastrawmessage", ne}, {"Steve /playercount x", tm},
                {"console /fly", pl}, {"Steve /fly Nobody", nf}, {"Steve /fly a b", tm}, {"console /god", pl}, {"Steve /god Nobody", nf},
                {"Steve /god a b", tm}, {"Steve /kill Nobody", nf}, {"Steve /kill a b", tm}, {"Steve /suicide x", tm}, {"Steve /gothere x", "Unknown argument"}};
        for (String[] c : cases) {
            // The reply prefix is the console or Steve, taken from the first word of the line.
            String name = c[0].startsWith("console") ? "[CONSOLE] " : "[Steve] ";
            // plugin.yml has the same usage lines
            Object usage = BetterEssentials.getInstance().getDescription().getCommands().get(c[0].split(" ")[1].substring(1)).get("usage");
            // Each refusal is the reason in red followed by the usage line.
            assertEquals(name + "§c" + c[1] + "\n" + name + "§6Usage: §e" + usage + "\n", run(c[0]), c[0]);
        }
        assertEquals(before, steve + "\n" + alex);
    }

}
