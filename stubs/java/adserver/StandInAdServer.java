package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the in-house ad servers (com.ixretra's promotion server and com.gartelix.ads'
 * GBAdManager.defaultSite), which can't be had here. It listens on 127.0.0.1 and answers every
 * GET with the file at the request's path under its folder, whatever the host named in the request,
 * so it also serves requests sent to it as an HTTP proxy (http.proxyHost / http.proxyPort); a
 * missing file gets 404. The answers are only what a test or a run puts into the folder.
 *
 * Run: java -cp target/classes adserver.StandInAdServer FOLDER [PORT]
 */
public class StandInAdServer {

    private final HttpServer server;

    public StandInAdServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInAdServer server = new StandInAdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Stand-in ad server on 127.0.0.1:" + server.port());
    }
}
