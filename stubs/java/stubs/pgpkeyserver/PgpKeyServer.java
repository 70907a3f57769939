package stubs.pgpkeyserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubs.Http;

/**
 * Stand-in for the PGP services of the mail account (what {@code TrinityPGPRestService} and
 * {@code TrinityPGPDirectoryRestService} call), in memory, on 127.0.0.1. One account per
 * Authorization value.
 * <ul>
 * <li>{@code /pgp/settings}: the account's PGP settings (JSON: privateKeySafeActive, keyringSyncActive); until the
 * helper endpoint sets them, the key safe is active once one was put and the key ring sync is active.</li>
 * <li>{@code /pgp/privatekeysafe}: the account's encrypted private key safe (404 until one is put).</li>
 * <li>{@code /pgp/keyring/changelog}: the key ring changelog the app uploads (GET with If-None-Match: 304 when
 * unchanged, 404 before the first upload; PUT with If-Match of the stored version: 201 first, 200 after, 412 when
 * the If-Match is not the stored version; DELETE). Each stored version gets a new ETag.</li>
 * <li>{@code /pgpdirectory/publickeys?email=}: the armored public key published for an address (ETag, 304, 404).</li>
 * </ul>
 * What the web front end does in the real service has helper endpoints: {@code PUT /admin/settings} (JSON),
 * {@code PUT /admin/privatekeysafe} (the safe, for the account of the Authorization header) and
 * {@code PUT /admin/publickeys?email=} (publishes an armored key in the directory).
 * <p>
 * The app finds the services in the account's mobile context ("PGP" serviceURI, "PGPDirectory" baseURI):
 * {@link #serviceUrl()} and {@link #directoryUrl()}. Start: {@code bash stubs/pgpkeyserver/start.sh [port]}
 * (default 8093); tests start it on a free port ({@code new PgpKeyServer(0).start()}).
 * <p>
 * With {@link #usersOfTokens} the accounts are keyed by the user that a bearer token was issued to (as the real
 * service does); the helper endpoints then also take the user name as the Authorization value.
 */
public class PgpKeyServer {

    public static final int DEFAULT_PORT = 8093;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Version> directory = new HashMap<>();
    private final HttpServer server;
    private long versions;
    private Function<String, String> userOfToken;

    public PgpKeyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public PgpKeyServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Keys the accounts by the user that a bearer token was issued to (e.g. the sign-in stand-in's userOf). */
    public synchronized PgpKeyServer usersOfTokens(Function<String, String> userOfToken) {
        this.userOfToken = userOfToken;
        return this;
    }

    /** Base URI of the PGP service, e.g. http://127.0.0.1:8093/pgp/. */
    public String serviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pgp/";
    }

    /** Base URI of the public key directory, e.g. http://127.0.0.1:8093/pgpdirectory/. */
    public String directoryUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pgpdirectory/";
    }

    /** Base URI of the helper endpoints, e.g. http://127.0.0.1:8093/admin/. */
    public String adminUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/";
    }

    public static void main(String[] args) throws IOException {
        PgpKeyServer keyServer = new PgpKeyServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("PGP service stand-in at " + keyServer.serviceUrl() + ", directory at " + keyServer.directoryUrl());
    }

    /** A stored body and its ETag. */
    private static final class Version {
        final byte[] data;
        final String eTag;

        Version(byte[] data, String eTag) {
            this.data = data;
            this.eTag = eTag;
        }
    }

    private static final class Account {
        /** As the helper endpoint set them; null: the defaults. */
        String settings;
        byte[] keySafe;
        Version changelog;
    }

    private static final class Reply {
        final int code;
        final byte[] body;
        final String contentType;
        String eTag;

        Reply(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static Reply empty(int code) {
        return new Reply(code, new byte[0], null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
        }
        Headers headers = exchange.getResponseHeaders();
        if (reply.contentType != null) {
            headers.set("Content-Type", reply.contentType);
        }
        if (reply.eTag != null) {
            headers.set("ETag", reply.eTag);
        }
        boolean noBody = reply.code == 204 || reply.code == 304 || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.code, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(String method, String path, String query, Headers headers, byte[] body) {
        String authorization = headers.getFirst("Authorization");
        if (authorization == null || authorization.isEmpty()) {
            return empty(401);
        }
        if (userOfToken != null && authorization.startsWith("Bearer ")) {
            String user = userOfToken.apply(authorization.substring("Bearer ".length()));
            authorization = user != null ? user : authorization;
        }
        Account account = accounts.computeIfAbsent(authorization, a -> new Account());
        switch (method + " " + path) {
            case "GET /pgp/settings":
                String settings = account.settings != null ? account.settings
                        : "{\"privateKeySafeActive\":" + (account.keySafe != null) + ",\"keyringSyncActive\":true}";
                return new Reply(200, settings.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            case "PUT /admin/settings":
                account.settings = new String(body, StandardCharsets.UTF_8);
                return empty(204);
            case "GET /pgp/privatekeysafe":
                return account.keySafe == null ? empty(404) : new Reply(200, account.keySafe, "application/octet-stream");
            case "PUT /admin/privatekeysafe":
                account.keySafe = body;
                return empty(204);
            case "GET /pgp/keyring/changelog":
                return current(account.changelog, headers.getFirst("If-None-Match"), "application/pgp-encrypted");
            case "PUT /pgp/keyring/changelog": {
                String ifMatch = headers.getFirst("If-Match");
                String stored = account.changelog == null ? null : account.changelog.eTag;
                if (ifMatch != null ? !ifMatch.equals(stored) : stored != null) {
                    return empty(412);
                }
                account.changelog = new Version(body, newETag());
                Reply reply = empty(stored == null ? 201 : 200);
                reply.eTag = account.changelog.eTag;
                return reply;
            }
            case "DELETE /pgp/keyring/changelog":
                if (account.changelog == null) {
                    return empty(404);
                }
                account.changelog = null;
                return empty(204);
            case "GET /pgpdirectory/publickeys":
                return current(directory.get(email(query)), headers.getFirst("If-None-Match"), "application/pgp-keys");
            case "PUT /admin/publickeys":
                directory.put(email(query), new Version(body, newETag()));
                return empty(204);
            default:
                return empty(404);
        }
    }

    private static Reply current(Version version, String ifNoneMatch, String contentType) {
        if (version == null) {
            return empty(404);
        }
        Reply reply = version.eTag.equals(ifNoneMatch) ? empty(304) : new Reply(200, version.data, contentType);
        reply.eTag = version.eTag;
        return reply;
    }

    private String newETag() {
        return "\"v" + (++versions) + "\"";
    }

    private static String email(String query) {
        return Http.parameter(query, "email", "").toLowerCase(Locale.ROOT);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
