package me.tud.betteressentials;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.WebServices;

/**
 * Starts the stand-in server in a fresh folder, with the web stand-in serving a copy of stubs/web
 * and config.yml pointing at it, then loads the plugin from target/classes and its plugin.yml and
 * enables it.
 */
public abstract class ServerTestBase {

    @TempDir
    protected Path folder;
    protected CraftServer server;
    protected HttpServer web;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        Path webFolder = folder.resolve("web");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/web"))) {
            for (Path file : (Iterable<Path>) files::iterator)
                Files.copy(file, webFolder.resolve(Paths.get("stubs/web").relativize(file).toString()));
        }
        web = WebServices.start(webFolder, 0);
        String url = "http://127.0.0.1:" + web.getAddress().getPort();
        Path dataFolder = Files.createDirectories(folder.resolve("plugins/BetterEssentials"));
        Files.writeString(dataFolder.resolve("config.yml"), "update-url: " + url + "/legacy/update.php?resource=\n"
                + "profile-url: " + url + "/users/profiles/minecraft/\nsession-url: " + url + "/session/minecraft/profile/\n");
        server = createServer(new PrintStream(output, true, StandardCharsets.UTF_8));
        server.getPluginManager().enablePlugin(server.loadPlugin(new File("target/classes")));
    }

    protected CraftServer createServer(PrintStream out) {
        return new CraftServer(folder.toFile(), out);
    }

    @AfterEach
    void stopServer() {
        server.shutdown();
        web.stop(0);
    }

    /**
     * Runs each line at the stand-in's console and returns what it printed since the last call.
     */
    protected String run(String... lines) {
        for (String line : lines)
            Main.handle(server, line);
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    /**
     * The online player of that name, who joins first when not online.
     */
    protected CraftPlayer player(String name) {
        CraftPlayer player = server.getPlayerExact(name);
        return player != null ? player : server.join(name);
    }

    protected void serveLatestVersion(String version) throws IOException {
        Files.writeString(folder.resolve("web/legacy/update.php"), version);
    }

}
