/*
 * Stands in for the config service (the "cocos" lookup API) that the app asks for its config,
 * promotions (PCL), FAQ, onboarding wizard, rating dialog and trusted dialog documents: a plain
 * server on 127.0.0.1 that keeps the documents published to it per configuration type and bundle
 * and answers a lookup with the bundle's document in the lookup-v1 form. It remembers the context
 * each lookup sent. No merging by context: every device gets the published document.
 *
 *   PUT  {base}/{type}/{bundleId}                 publish a document (JSON body), 204
 *   POST {base}/{type}/{bundleId}/lookUp[/draft]  {"mergeStatus":"SUCCESS","lookupPayload":[{"document":...}]},
 *                                                 404 for a bundle nothing was published to
 *
 * The app's base is res string cocosLookUpURL, http://127.0.0.1:8088/cocos/lookup.
 * Start: {@code bash stubs/configserver/start.sh [port]} (default 8088).
 */
package stubs.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigServer {

    public static final int DEFAULT_PORT = 8088;
    public static final String BASE_PATH = "/cocos/lookup";

    /** "type/bundle" -> published document */
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    /** "type/bundle" -> contexts of the lookups, oldest first */
    private final Map<String, List<String>> lookups = new ConcurrentHashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ConfigServer configServer = new ConfigServer();
        configServer.start(port, 0);
        System.out.println("Config server at http://127.0.0.1:" + port + BASE_PATH);
    }

    /**
     * Starts on the port; while another process holds it, tries again for up to waitMillis.
     */
    public ConfigServer start(int port, long waitMillis) throws IOException {
        long giveUp = System.currentTimeMillis() + waitMillis;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                break;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > giveUp) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw busy;
                }
            }
        }
        server.createContext(BASE_PATH, this::handle);
        server.start();
        return this;
    }

    /** The port it listens on (the one given, or the free one picked for port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public ConfigServer publish(String type, String bundleId, String documentJson) {
        documents.put(type + "/" + bundleId, documentJson);
        return this;
    }

    /** The contexts (JSON) the lookups of a bundle sent, oldest first. */
    public List<String> lookups(String type, String bundleId) {
        List<String> sent = lookups.get(type + "/" + bundleId);
        return sent == null ? Collections.emptyList() : new ArrayList<>(sent);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(BASE_PATH.length()).split("/");
            // parts[0] is empty (leading slash)
            String method = exchange.getRequestMethod();
            if (parts.length == 3 && "PUT".equals(method)) {
                documents.put(parts[1] + "/" + parts[2], read(exchange.getRequestBody()));
                send(exchange, 204, null);
            } else if ((parts.length == 4 || parts.length == 5 && "draft".equals(parts[4]))
                    && "lookUp".equals(parts[3]) && "POST".equals(method)) {
                String key = parts[1] + "/" + parts[2];
                lookups.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(read(exchange.getRequestBody()));
                String document = documents.get(key);
                if (document == null) {
                    send(exchange, 404, "{\"message\":\"unknown bundle " + key + "\"}");
                } else {
                    send(exchange, 200, "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{\"document\":" + document + "}]}");
                }
            } else {
                send(exchange, 405, null);
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
