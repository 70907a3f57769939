/*
 * Stands in for the brands' OAuth2 sign-in service (token endpoint): a plain server on 127.0.0.1
 * that knows the accounts registered with it, answers the password and refresh-token grants with
 * fresh random tokens and answers a wrong user or password with the service's invalid_grant error.
 */
package stubs.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInServer {

    public static final String TOKEN_PATH = "/token";
    private static final int TOKEN_TTL_SECONDS = 3600;

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** refresh token -> user name */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** access token -> user name */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SignInServer addAccount(String userName, String password) {
        passwords.put(userName, password);
        return this;
    }

    /** Starts on a free loopback port; returns the token endpoint URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(TOKEN_PATH, this::handleToken);
        server.start();
        return tokenEndpoint();
    }

    public String tokenEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + TOKEN_PATH;
    }

    /** The user an access token was issued to, or null. */
    public String userOf(String accessToken) {
        return accessTokens.get(accessToken);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handleToken(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                respond(exchange, 405, "{\"error\":\"invalid_request\"}");
                return;
            }
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            String grantType = form.get("grant_type");
            String user;
            if ("password".equals(grantType)) {
                user = form.get("username");
                String expected = user == null ? null : passwords.get(user);
                if (expected == null || !expected.equals(form.get("password"))) {
                    respond(exchange, 400, "{\"error\":\"invalid_grant\","
                            + "\"error_description\":\"Perm.ACCOUNT_NOT_FOUND_OR_PASSWORD_WRONG\"}");
                    return;
                }
            } else if ("refresh_token".equals(grantType)) {
                user = refreshTokens.get(String.valueOf(form.get("refresh_token")));
                if (user == null) {
                    respond(exchange, 400, "{\"error\":\"invalid_grant\"}");
                    return;
                }
            } else {
                respond(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
                return;
            }
            String accessToken = newToken();
            String refreshToken = newToken();
            accessTokens.put(accessToken, user);
            refreshTokens.put(refreshToken, user);
            respond(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\","
                    + "\"expires_in\":" + TOKEN_TTL_SECONDS + ",\"refresh_token\":\"" + refreshToken + "\","
                    + "\"scope\":\"" + escape(form.getOrDefault("scope", "")) + "\"}");
        } finally {
            exchange.close();
        }
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
