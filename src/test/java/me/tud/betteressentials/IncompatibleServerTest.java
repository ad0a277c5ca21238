/*
 * Checks that the plugin refuses to run on a server whose class is not the expected version: it
 * logs a severe message, disables itself and leaves its commands unknown.
 */
package me.tud.betteressentials;

import java.io.PrintStream;

import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class IncompatibleServerTest extends ServerTestBase {

    /**
     * A server class outside org.bukkit.craftbukkit.v1_17_R1.
     */
    @Override
    protected CraftServer createServer(PrintStream out) {
        // The empty braces create an anonymous subclass, whose class belongs to this test's
        // package instead.
        return new CraftServer(folder.toFile(), out) {};
    }

    @Test
    void pluginDisablesItself() {
        assertEquals("[SEVERE] [BetterEssentials] Plugin is not compatible with the current server version\n"
                + "[INFO] [BetterEssentials] Disabled BetterEssentials v1.0\n", run());
        assertFalse(BetterEssentials.getInstance().isEnabled());
        assertEquals("[Steve] Unknown command. Type \"/help\" for help.\n", run("Steve /heal"));
    }

}
