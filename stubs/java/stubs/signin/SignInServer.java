/*
 * Stands in for the brands' OAuth2 sign-in service (token endpoint): a plain server on 127.0.0.1
 * that knows the accounts registered with it, answers the password and refresh-token grants with
 * fresh random tokens and answers a wrong user or password with the service's invalid_grant error.
 * An account that signs in in two steps ({@link #requireTwoStep}) is refused the password grant with
 * Perm.USE_AUTHORIZATION_CODE_GRANT; it signs in on the authorization page instead
 * ({@code POST /authorize} with the page's username and password, PKCE S256), which redirects with a code
 * that the token endpoint exchanges (grant authorization_code). The registration page
 * ({@code /register}: GET the form, POST email and password) registers a new account.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public final class SignInServer {

    public static final String TOKEN_PATH = "/token";
    public static final String AUTHORIZE_PATH = "/authorize";
    public static final String REGISTER_PATH = "/register";
    private static final int TOKEN_TTL_SECONDS = 3600;

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** refresh token -> user name */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** access token -> user name */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** users who sign in on the authorization page only */
    private final Set<String> twoStepUsers = ConcurrentHashMap.newKeySet();
    /** authorization code -> the grant it was issued for */
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile BiConsumer<String, String> issued = (accessToken, user) -> { };
    private HttpServer server;

    public SignInServer addAccount(String userName, String password) {
        passwords.put(userName, password);
        return this;
    }

    /** The user signs in in two steps: the password grant is refused, the authorization page signs in. */
    public SignInServer requireTwoStep(String userName) {
        twoStepUsers.add(userName);
        return this;
    }

    /** Tells each access token and its user, before the answer goes out, to a service that takes the tokens. */
    public SignInServer onAccessToken(BiConsumer<String, String> listener) {
        issued = listener;
        return this;
    }

    /** Whether an account with this name is registered. */
    public boolean hasAccount(String userName) {
        return passwords.containsKey(userName);
    }

    /** Starts on a free loopback port; returns the token endpoint URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(TOKEN_PATH, this::handleToken);
        server.createContext(AUTHORIZE_PATH, this::handleAuthorize);
        server.createContext(REGISTER_PATH, this::handleRegister);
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
                if (twoStepUsers.contains(user)) {
                    respond(exchange, 400, "{\"error\":\"invalid_grant\","
                            + "\"error_description\":\"Perm.USE_AUTHORIZATION_CODE_GRANT\"}");
                    return;
                }
            } else if ("authorization_code".equals(grantType)) {
                // A code works once, since it is removed here before it is checked; no client_id
                // is stored with it or compared, though OAuth 2.0 binds a code to the client it
                // was issued to.
                Map<String, String> grant = codes.remove(String.valueOf(form.get("code")));
                if (grant == null || !grant.get("redirect_uri").equals(form.get("redirect_uri"))
                        || !grant.get("code_challenge").equals(s256(form.get("code_verifier")))) {
                    respond(exchange, 400, "{\"error\":\"invalid_grant\"}");
                    return;
                }
                user = grant.get("user");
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
            issued.accept(accessToken, user);
            refreshTokens.put(refreshToken, user);
            // expires_in always says 3600, yet no token here ever lapses: userOf keeps answering
            // an access token, and a refresh token stays usable after it has been exchanged.
            respond(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\","
                    + "\"expires_in\":" + TOKEN_TTL_SECONDS + ",\"refresh_token\":\"" + refreshToken + "\","
                    + "\"scope\":\"" + escape(form.getOrDefault("scope", "")) + "\"}");
        } finally {
            exchange.close();
        }
    }

    /**
     * The authorization page: GET shows the sign-in form, POST (the page's query plus the form's username and
     * password) redirects to redirect_uri with a code and the state, or with error=access_denied.
     */
    private void handleAuthorize(HttpExchange exchange) throws IOException {
        try {
            // Only redirect_uri, state and the PKCE fields are read from the query; response_type
            // and client_id, which an OAuth 2.0 authorization request must carry, are never
            // checked.
            Map<String, String> query = parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()));
            if (!"POST".equals(exchange.getRequestMethod())) {
                respondHtml(exchange, 200, "<form method=\"post\"><input name=\"username\">"
                        + "<input name=\"password\" type=\"password\"><button>Sign in</button></form>");
                return;
            }
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            String user = form.get("username");
            String redirect = query.get("redirect_uri");
            String state = query.get("state");
            // PKCE also defines the plain method, but this page refuses every method but S256 with
            // invalid_request.
            if (redirect == null || !"S256".equals(query.get("code_challenge_method"))) {
                respondHtml(exchange, 400, "invalid_request");
                return;
            }
            String expected = user == null ? null : passwords.get(user);
            String location;
            if (expected != null && expected.equals(form.get("password"))) {
                String code = newToken();
                Map<String, String> grant = new HashMap<>();
                grant.put("user", user);
                grant.put("redirect_uri", redirect);
                grant.put("code_challenge", String.valueOf(query.get("code_challenge")));
                codes.put(code, grant);
                location = redirect + "?code=" + code + "&state=" + encode(state);
            } else {
                location = redirect + "?error=access_denied&state=" + encode(state);
            }
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
        } finally {
            exchange.close();
        }
    }

    /** The registration page: GET shows the form, POST (email, password) registers the account. */
    private void handleRegister(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                respondHtml(exchange, 200, "<form method=\"post\"><input name=\"email\">"
                        + "<input name=\"password\" type=\"password\"><button>Register</button></form>");
                return;
            }
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            String email = form.get("email");
            String password = form.get("password");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                respondHtml(exchange, 400, "email and password are needed");
            } else if (passwords.putIfAbsent(email, password) != null) {
                respondHtml(exchange, 409, "this address is taken");
            } else {
                respondHtml(exchange, 201, "registered");
            }
        } finally {
            exchange.close();
        }
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static void respondHtml(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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
