package stubs.permissions;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import stubs.Http;

/**
 * Stand-in for the permission center (what {@code PermissionsRestInterface} calls), in memory, on 127.0.0.1: the
 * permissions a user gave or refused (smart inbox, parcel tracking, ads, ...), each with its status, the version the
 * user saw and when it was set. One account per Authorization value, or per user when {@link #accountOf} maps tokens
 * to their users (e.g. the sign-in stand-in's {@code userOf}).
 * <ul>
 * <li>{@code GET /permissions/Permissions?permissionTypes=A,B}: the stored permissions of those types
 * ({@code {"content":[...]}}); 404 when the account has none of them yet.</li>
 * <li>{@code PUT /permissions/Permissions} (body {@code {"content":[...]}}): stores each permission by its type.</li>
 * </ul>
 * The app finds it in the account's mobile context ("PermissionCenter" baseURI, {@link #serviceUrl()}). Start:
 * {@code bash stubs/permissions/start.sh [port]} (default 8096); tests start it on a free port
 * ({@code new PermissionServer(0).start()}).
 */
public class PermissionServer {

    public static final int DEFAULT_PORT = 8096;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Map<String, JsonNode>> accounts = new HashMap<>();
    private final HttpServer server;
    private Function<String, String> accountOf = authorization -> authorization;

    public PermissionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public PermissionServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Maps each request's Authorization value to the name of its account (tokens change, the user stays). */
    public PermissionServer accountOf(Function<String, String> accountOf) {
        this.accountOf = accountOf;
        return this;
    }

    /** Base URI of the service, e.g. http://127.0.0.1:8096/permissions/. */
    public String serviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/permissions/";
    }

    /** The status an account's permission of this type has (null: never set). */
    public synchronized String status(String account, String permissionType) {
        JsonNode permission = accounts.getOrDefault(account, Map.of()).get(permissionType);
        return permission == null ? null : permission.path("status").asText(null);
    }

    public static void main(String[] args) throws IOException {
        PermissionServer permissions = new PermissionServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("Permission center stand-in at " + permissions.serviceUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code;
        byte[] answer = new byte[0];
        try {
            synchronized (this) {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String account = authorization == null ? null : accountOf.apply(authorization);
                String method = exchange.getRequestMethod();
                if (account == null) {
                    code = 401;
                } else if (!exchange.getRequestURI().getRawPath().equals("/permissions/Permissions")) {
                    code = 404;
                } else if (method.equals("GET")) {
                    Map<String, JsonNode> stored = accounts.getOrDefault(account, Map.of());
                    ObjectNode result = mapper.createObjectNode();
                    ArrayNode content = result.putArray("content");
                    for (String type : Http.parameter(exchange.getRequestURI().getRawQuery(), "permissionTypes", "").split(",")) {
                        if (stored.containsKey(type)) {
                            content.add(stored.get(type));
                        }
                    }
                    code = content.size() == 0 ? 404 : 200;
                    answer = code == 200 ? mapper.writeValueAsBytes(result) : answer;
                } else if (method.equals("PUT")) {
                    Map<String, JsonNode> stored = accounts.computeIfAbsent(account, a -> new LinkedHashMap<>());
                    for (JsonNode permission : mapper.readTree(body).path("content")) {
                        stored.put(permission.path("permissionType").asText(), permission);
                    }
                    code = 204;
                } else {
                    code = 405;
                }
            }
        } catch (IOException | RuntimeException e) {
            code = 400;
        }
        Http.sendJson(exchange, code, answer);
    }
}
