// Small static file server for the stand-in more-apps feeds: serves a folder
// (stubs/moreapps-feed by default) on 127.0.0.1 so MoreappsData can be pointed
// at it with the system property moreapps.server.
package com.moreappslibrary;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    // Serves the files under root (GET only) on a free port.
    public static FeedServer start(File root) throws IOException {
        String base = root.getCanonicalPath() + File.separator;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            // The canonical path must stay inside root, so ".." can't escape it
            boolean found = file.getPath().startsWith(base) && file.isFile();
            int status = !"GET".equals(exchange.getRequestMethod()) ? 405 : found ? 200 : 404;
            byte[] body = status == 200 ? Files.readAllBytes(file.toPath())
                    : ("Error " + status).getBytes(StandardCharsets.UTF_8);
            String type = status != 200 ? "text/plain"
                    : file.getName().endsWith(".xml") ? "text/xml"
                    : file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new FeedServer(server);
    }

    // Base URL, e.g. "http://127.0.0.1:43567".
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // Serves stubs/moreapps-feed (or args[0]) until killed.
    public static void main(String[] args) throws IOException {
        FeedServer feed = start(new File(args.length > 0 ? args[0] : "stubs/moreapps-feed"));
        System.out.println(feed.url());
    }
}
