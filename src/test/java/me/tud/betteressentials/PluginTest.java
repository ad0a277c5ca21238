/*
 * Starts the server with the plugin enabled and checks four things: the enable log line, the
 * default messages.yml in the data folder, an executor on each command in the plugin description,
 * and that after shutdown the disable line is logged and /heal is no longer known.
 */
package me.tud.betteressentials;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginTest extends ServerTestBase {

    @Test
    void startSavesFilesRegistersCommandsAndStops() throws Exception {
        // The bare run() returns only what startup printed, which is this single enable line.
        assertEquals("[INFO] [BetterEssentials] Enabled BetterEssentials v1.0\n", run());
        assertTrue(Files.readString(folder.resolve("plugins/BetterEssentials/messages.yml")).contains("player-not-found: That player does not exist"));
        assertTrue(Files.exists(folder.resolve("plugins/BetterEssentials/config.yml")));
        for (String name : BetterEssentials.getInstance().getDescription().getCommands().keySet())
            assertNotNull(server.getPluginCommand(name).getExecutor(), name);
        assertEquals("[Steve] §eYou §6have been healed\n", run("Steve /heal"));
        server.shutdown();
        assertTrue(run().contains("[INFO] [BetterEssentials] Disabled BetterEssentials v1.0"));
        assertEquals("[Steve] Unknown command. Type \"/help\" for help.\n", run("Steve /heal"));
    }

}
