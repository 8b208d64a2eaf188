/*
 * Stand-in for the LeanCloud REST service (a hosted server that can't be had here): a small JDK-only
 * HTTP server on 127.0.0.1 that serves GET /1.1/classes/<Class> as {"results": [...]}, the array
 * read from <Class>.json beside this file, and {"results": []} for an unknown class. Requests
 * without the right X-LC-Id / X-LC-Key headers get 401.
 *
 * Run: java stubs/leancloud/LeanCloudServer.java <port> <appId> <appKey> [dataDir]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LeanCloudServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String appId = args[1];
        String appKey = args[2];
        Path dataDir = Paths.get(args.length > 3 ? args[3] : "stubs/leancloud");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/1.1/classes/", exchange -> {
            String className = exchange.getRequestURI().getPath().substring("/1.1/classes/".length());
            if (!appId.equals(exchange.getRequestHeaders().getFirst("X-LC-Id"))
                    || !appKey.equals(exchange.getRequestHeaders().getFirst("X-LC-Key"))) {
                send(exchange, 401, "{\"code\":401,\"error\":\"Unauthorized.\"}");
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"code\":405,\"error\":\"Method not allowed.\"}");
            } else {
                Path file = dataDir.resolve(className + ".json");
                boolean known = className.matches("\\w+") && Files.isRegularFile(file);
                String results = known ? Files.readString(file, StandardCharsets.UTF_8).trim() : "[]";
                send(exchange, 200, "{\"results\":" + results + "}");
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
        });
        server.start();
        System.out.println("LeanCloud stand-in listening on http://127.0.0.1:" + port + "/1.1/");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
