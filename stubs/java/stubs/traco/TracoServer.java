package stubs.traco;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import stubs.Http;

/**
 * Stand-in for the tracking consent service (TraCo, what {@code TracoInterface} calls), in memory, on 127.0.0.1: the
 * consent strings (TC string, AC string) each user left in the web consent layer. One account per Authorization
 * value, or per user when {@link #accountOf} maps tokens to their users (e.g. the sign-in stand-in's {@code userOf}).
 * <ul>
 * <li>{@code GET /traco/Consents}: the account's {@code {"tcString","acString"}} (without them while the user has
 * not answered the layer).</li>
 * <li>{@code GET /traco/NextForcedLayer}: the layer the app must force on the account ({@code {"layerType"}}), none
 * ({@code {}}) unless one was set.</li>
 * </ul>
 * What the user answers in the web layer comes in through {@code PUT /admin/consents?account=NAME} (JSON: tcString,
 * acString); a layer to force through {@code PUT /admin/forcedLayer?account=NAME} (JSON: layerType). The app finds
 * the service in the account's mobile context ("Traco" baseURI, {@link #serviceUrl()}). Start:
 * {@code bash stubs/traco/start.sh [port]} (default 8097); tests start it on a free port
 * ({@code new TracoServer(0).start()}).
 */
public class TracoServer {

    public static final int DEFAULT_PORT = 8097;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> consents = new HashMap<>();
    private final Map<String, String> forcedLayers = new HashMap<>();
    private final HttpServer server;
    private Function<String, String> accountOf = authorization -> authorization;

    public TracoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public TracoServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Maps each request's Authorization value to the name of its account (tokens change, the user stays). */
    public TracoServer accountOf(Function<String, String> accountOf) {
        this.accountOf = accountOf;
        return this;
    }

    /** Base URI of the service, e.g. http://127.0.0.1:8097/traco/. */
    public String serviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/traco/";
    }

    /** Base URI of the helper endpoints, e.g. http://127.0.0.1:8097/admin/. */
    public String adminUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/";
    }

    public static void main(String[] args) throws IOException {
        TracoServer traco = new TracoServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("Tracking consent service stand-in at " + traco.serviceUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        byte[] answer = new byte[0];
        try {
            synchronized (this) {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String account = path.startsWith("/admin/") ? Http.parameter(query, "account", null)
                        : authorization == null ? null : accountOf.apply(authorization);
                ObjectNode stored = account == null ? null : consents.get(account);
                if (account == null) {
                    code = 401;
                } else if (method.equals("PUT") && path.equals("/admin/consents")) {
                    JsonNode given = mapper.readTree(body);
                    ObjectNode consent = mapper.createObjectNode();
                    consent.put("tcString", given.path("tcString").asText(null));
                    consent.put("acString", given.path("acString").asText(null));
                    consents.put(account, consent);
                    code = 204;
                } else if (method.equals("PUT") && path.equals("/admin/forcedLayer")) {
                    forcedLayers.put(account, mapper.readTree(body).path("layerType").asText(null));
                    code = 204;
                } else if (method.equals("GET") && path.equals("/traco/Consents")) {
                    answer = mapper.writeValueAsBytes(stored != null ? stored : mapper.createObjectNode());
                } else if (method.equals("GET") && path.equals("/traco/NextForcedLayer")) {
                    ObjectNode layer = mapper.createObjectNode();
                    if (forcedLayers.get(account) != null) {
                        layer.put("layerType", forcedLayers.get(account));
                    }
                    answer = mapper.writeValueAsBytes(layer);
                } else {
                    code = 404;
                }
            }
        } catch (IOException | RuntimeException e) {
            code = 400;
        }
        Http.sendJson(exchange, code, answer);
    }
}
