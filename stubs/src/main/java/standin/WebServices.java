// Part of the stand-in for the web services (Spigot's update API and Mojang's profile API) in stubs/, not the real thing.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A small HTTP server on 127.0.0.1 that answers a GET with the file at the request's path under
 * a folder, the query left out, and 404 where there is none.
 * Start: java -cp stubs/target/spigot-standin.jar standin.WebServices [folder, default stubs/web] [port, default 8089]
 */
public final class WebServices {

    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = exchange.getRequestMethod().equals("GET") && file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/web"), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

}
