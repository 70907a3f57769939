package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the cloud storage's servers, on this machine: the mobile context service (where
 * the app finds the RestFS address), the RestFS API (folders and files: list, create, rename,
 * move, copy, trash, delete, quota, properties), its search (query clauses, sorting, paging and
 * facet counts: the photo timeline's days, the places of the geo suggestions), its shares (links
 * on resources: create, read, change, delete, list) and the transfer endpoints that take uploads
 * (whole or in chunks) and serve downloads, and the monitoring log intake (a remote logger that
 * indexes each posted document). Everything lives in memory; an upload becomes a file once its
 * content has arrived. Requests without a bearer token are refused (transfers and monitoring logs
 * carry none).
 *
 * Every bearer token reaches the one signed-in user. Other accounts ({@link #account(String)}, by
 * osServiceId) keep their own files and link shares; their RestFS is reached at
 * {@code /admin/accounts/<osServiceId>/restfs/}. The user's connected shares (the shares of others
 * that the user opened: {@code connectedShare}, list, connect, change, remove) name such links;
 * {@code POST /admin/connectShare} ({"ownerId", "shareHash"}) connects one as opening its link in
 * the app does. The guest share API ({@code restfs/guest/<ownerId>/share/<shareHash>/<resource>}:
 * details with children, new folders and files, rename, move to the owner's trash; a PIN share
 * takes Basic credentials of hash and PIN in X-UI-Share-Authorization) is served over TLS by
 * {@link #startGuestApi(int, Path)}, with a key pair and self-signed certificate for 127.0.0.1 that
 * {@link #makeKeyStore()} makes (the test side trusts it as the device's).
 *
 * Start: {@code java -cp <app class path> stubs.cloud.CloudServer [port [guest API port]]} (README);
 * tests start it with {@link #start(int)} on a free port.
 */
public class CloudServer {

    public static final String ROOT = "resourceAlias/ROOT";
    public static final String TRASH = "resourceAlias/TRASH";

    private static final long QUOTA_MAX = 2L * 1024 * 1024 * 1024;
    /** the password of the guest API's key store */
    public static final String KEY_STORE_PASSWORD = "stand-in";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final AtomicLong ids;
    private final AtomicLong versions;
    private final List<String> monitoringLogs = new ArrayList<>();
    private long quotaMax = QUOTA_MAX;
    private HttpServer server;
    private HttpsServer guestServer;
    private final String osServiceId;
    /** the stand-in that serves HTTP (this one, or the one whose other account this is) */
    private final CloudServer host;
    /** every account of the stand-in by osServiceId, shared by all of them */
    private final Map<String, CloudServer> accounts;
    /** the shares of other accounts connected to this user, by share hash */
    private final Map<String, ObjectNode> connectedShares = new LinkedHashMap<>();

    /** One folder or file. */
    static final class Node {
        String id;
        String name;
        boolean container;
        String parentId;
        byte[] content = new byte[0];
        String contentETag;
        String metaETag;
        long created;
        long modified;
        /** announced, content not yet uploaded: not listed */
        boolean shadow;
        final TreeMap<Long, byte[]> chunks = new TreeMap<>();
        /** properties by namespace ("ui:meta:user" created, "ui:geo", "ui:client" index, ...) */
        final Map<String, Map<String, String>> props = new TreeMap<>();
        /** the links on this resource, by token */
        final Map<String, Share> shares = new LinkedHashMap<>();
    }

    /** A link share of a resource. */
    static final class Share {
        String token;
        String pin;
        Long expirationMillis;
        boolean writable;
        boolean deletable;
        boolean notificationsEnabled;
    }

    /** A pending upload of new content into a file. */
    static final class Upload {
        String resourceId;
    }

    public CloudServer() {
        this(null, "stand-in");
    }

    private CloudServer(CloudServer host, String osServiceId) {
        this.host = host != null ? host : this;
        this.osServiceId = osServiceId;
        accounts = host != null ? host.accounts : new LinkedHashMap<>();
        ids = host != null ? host.ids : new AtomicLong(100);
        versions = host != null ? host.versions : new AtomicLong(1);
        accounts.put(osServiceId, this);
        Node root = newNode(ROOT, "", true, null);
        root.created = 0;
        Node trash = newNode(TRASH, "Trash", true, null);
        trash.created = 0;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CloudServer cloudServer = new CloudServer();
        cloudServer.start(port);
        Path keyStore = makeKeyStore();
        cloudServer.startGuestApi(args.length > 1 ? Integer.parseInt(args[1]) : 8443, keyStore);
        System.out.println("cloud server stand-in on " + cloudServer.url() + ", guest share API on https://127.0.0.1:"
                + cloudServer.guestServer.getAddress().getPort() + " (trusted with -Djavax.net.ssl.trustStore="
                + keyStore + " -Djavax.net.ssl.trustStorePassword=" + KEY_STORE_PASSWORD + ")");
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, this::handle);
    }

    /** Starts the server with the handler for every request: an error in it answers 500, and each exchange closes. */
    private void serve(HttpServer httpServer, HttpHandler handler) {
        httpServer.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, null, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            } finally {
                exchange.close();
            }
        });
        httpServer.start();
    }

    /**
     * Makes a key pair and a self-signed certificate for 127.0.0.1 and localhost (keytool) in a new
     * PKCS12 key store (password {@link #KEY_STORE_PASSWORD}), deleted when the JVM ends.
     */
    public static Path makeKeyStore() throws IOException {
        Path keyStore = Files.createTempFile("cloud-guest-api", ".p12");
        Files.delete(keyStore);
        keyStore.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "guest-api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return keyStore;
    }

    /** Serves the guest share API over TLS on 127.0.0.1 at the port, with the key pair of the key store. */
    public synchronized void startGuestApi(int port, Path keyStore) throws IOException {
        guestServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        guestServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext(keyStore)));
        serve(guestServer, this::handleGuest);
    }

    /** TLS with the key pair of the key store, trusting its certificate: the server's side and a client's. */
    public static SSLContext tlsContext(Path keyStore) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return tls;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (guestServer != null) {
            guestServer.stop(0);
            guestServer = null;
        }
    }

    /** @return the server's base URL, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + host.server.getAddress().getPort();
    }

    /** @return the endpoint the app asks for the mobile context */
    public String mobileContextEndpoint() {
        return url() + "/context/";
    }

    // ---- inspection (tests, logs)

    /** @return the names of the listed children of the folder */
    public synchronized List<String> childNames(String folderId) {
        List<String> names = new ArrayList<>();
        for (Node node : children(folderId)) {
            names.add(node.name);
        }
        return names;
    }

    /** @return the id of the listed child named so, null when there is none */
    public synchronized String childId(String folderId, String name) {
        Node node = find(folderId, name);
        return node != null ? node.id : null;
    }

    /** @return the content of the file named so in the folder, null when there is none */
    public synchronized byte[] content(String folderId, String name) {
        Node node = find(folderId, name);
        return node != null ? node.content.clone() : null;
    }

    /** Sets a property of a resource, as the server's metadata extraction (exif, places) would. */
    public synchronized void setProperty(String resourceId, String namespace, String property, String value) {
        nodes.get(resourceId).props.computeIfAbsent(namespace, n -> new TreeMap<>()).put(property, value);
        touch(nodes.get(resourceId));
    }

    /** @return the tokens of the links on the resource */
    public synchronized List<String> shareTokens(String resourceId) {
        return new ArrayList<>(nodes.get(resourceId).shares.keySet());
    }

    /** @return the monitoring log documents posted so far, oldest first */
    public synchronized List<String> monitoringLogs() {
        return new ArrayList<>(monitoringLogs);
    }

    /** Sets the account's storage quota (the content size it may hold). */
    public synchronized void setQuotaMax(long bytes) {
        quotaMax = bytes;
    }

    /** Puts a new folder into a folder, as another device would. */
    public synchronized String putFolder(String folderId, String name) {
        return newNode(null, name, true, folderId).id;
    }

    /** Puts a file into a folder, as another device would. */
    public synchronized String putFile(String folderId, String name, byte[] content) {
        Node node = newNode(null, name, false, folderId);
        setContent(node, content);
        return node.id;
    }

    /** @return the account of another user of the stand-in (made empty on first use) */
    public CloudServer account(String osServiceId) {
        synchronized (host) {
            CloudServer account = accounts.get(osServiceId);
            return account != null ? account : new CloudServer(host, osServiceId);
        }
    }

    /**
     * Shares a resource by link, as its owner does: a writable link may also delete, a PIN guards
     * it when given. @return the link's share hash
     */
    public synchronized String shareByLink(String resourceId, boolean writable, String pin) {
        Share share = newShare();
        share.writable = writable;
        share.deletable = writable;
        share.pin = pin;
        nodes.get(resourceId).shares.put(share.token, share);
        touch(nodes.get(resourceId));
        return share.token;
    }

    /**
     * Connects another account's link share to this user with what opening the link in the app
     * sends. @return false when there is no such share
     */
    public boolean connectShare(String ownerId, String shareHash) {
        synchronized (host) {
            CloudServer owner = accounts.get(ownerId);
            if (owner == null) {
                return false;
            }
            synchronized (owner) {
                Node shared = owner.sharedNode(shareHash);
                if (shared == null) {
                    return false;
                }
                Share share = shared.shares.get(shareHash);
                ObjectNode values = mapper.createObjectNode();
                values.put("ownerName", ownerId);
                values.put("name", shared.name);
                values.put("resourceType", shared.container ? "CONTAINER" : "FILE");
                values.put("hasPin", share.pin != null);
                values.set("permission", permission(share));
                values.put("shareExpirationMillis", share.expirationMillis);
                values.put("shareCreationMillis", shared.created);
                connect(shareHash, values);
                return true;
            }
        }
    }

    /** @return the share hashes of the shares connected to this user */
    public List<String> connectedShareHashes() {
        synchronized (host) {
            return new ArrayList<>(connectedShares.keySet());
        }
    }

    // ---- dispatch

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/upload/")) {
            String token = path.substring("/upload/".length());
            CloudServer account = holding(a -> a.uploads.containsKey(token));
            synchronized (account) {
                account.handleUpload(exchange, method, token, query);
            }
            return;
        }
        if (path.startsWith("/download/")) {
            String id = decode(path.substring("/download/".length()));
            CloudServer account = holding(a -> a.nodes.containsKey(id));
            synchronized (account) {
                account.handleDownload(exchange, id);
            }
            return;
        }
        if (path.equals("/admin/connectShare") && "POST".equals(method)) {
            JsonNode body = readJson(exchange);
            boolean connected = connectShare(body.path("ownerId").asText(), body.path("shareHash").asText());
            send(exchange, connected ? 204 : 404, null, new byte[0], null);
            return;
        }
        if (path.startsWith("/admin/accounts/") && path.indexOf("/restfs/", "/admin/accounts/".length()) > 0) {
            // another account's RestFS, to set up its files and links as its owner would
            int restFs = path.indexOf("/restfs/", "/admin/accounts/".length());
            CloudServer account = account(decode(path.substring("/admin/accounts/".length(), restFs)));
            synchronized (account) {
                account.handleRestFs(exchange, method, path.substring(restFs + "/restfs/".length()), query);
            }
            return;
        }
        if (path.equals("/monitoring") && "POST".equals(method)) {
            // a remote logger's index answer: 201 with result "created"
            monitoringLogs.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            ObjectNode indexed = mapper.createObjectNode().put("result", "created").put("_index", "monitoring")
                    .put("_type", "_doc").put("_id", String.valueOf(monitoringLogs.size())).put("_version", 1);
            sendJson(exchange, 201, indexed, null);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
            send(exchange, 401, null, new byte[0], "text/plain");
            return;
        }
        if (path.startsWith("/context/")) {
            sendJson(exchange, 200, mobileContext(), null);
        } else if (path.startsWith("/restfs/")) {
            handleRestFs(exchange, method, path.substring("/restfs/".length()), query);
        } else {
            send(exchange, 404, null, new byte[0], "text/plain");
        }
    }

    private ObjectNode mobileContext() {
        ObjectNode context = mapper.createObjectNode();
        ObjectNode restFs = context.putObject("RestFS");
        restFs.put("serviceURI", url() + "/restfs/");
        restFs.put("baseURI", url() + "/restfs/");
        restFs.put("at-hint", "restfs");
        context.putObject("Sharing").put("sharingURI", url() + "/share/<osServiceId>/<token>");
        context.putObject("APM").put("baseURI", url() + "/monitoring");
        ObjectNode scopes = context.putObject("at-scopes");
        scopes.put("restfs", "restfs");
        scopes.put("context", "context");
        return context;
    }

    /** @return the account that the test holds for, this one when none does */
    private CloudServer holding(java.util.function.Predicate<CloudServer> test) {
        for (CloudServer account : accounts.values()) {
            synchronized (account) {
                if (test.test(account)) {
                    return account;
                }
            }
        }
        return this;
    }

    private void handleRestFs(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException {
        String[] segments = path.split("/");
        if ("userinfo".equals(path)) {
            sendJson(exchange, 200, userinfo(), null);
            return;
        }
        if ("connectedShare".equals(segments[0])) {
            handleConnectedShare(exchange, method, segments.length > 1 ? decode(segments[1]) : null);
            return;
        }
        if ("share".equals(path) && "GET".equals(method)) {
            ArrayNode all = mapper.createArrayNode();
            for (Node node : new ArrayList<>(nodes.values())) {
                for (Share share : node.shares.values()) {
                    all.add(shareDetail(node, share));
                }
            }
            sendJson(exchange, 200, all, null);
            return;
        }
        if ("search".equals(path) && "POST".equals(method)) {
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            sendJson(exchange, 200, search(readJson(exchange), query, accept != null && accept.contains("searchresult-v2")), null);
            return;
        }
        if (segments.length < 2) {
            send(exchange, 404, null, new byte[0], "text/plain");
            return;
        }
        String id = decode(segments[0]) + "/" + decode(segments[1]);
        String rest = segments.length > 2 ? path.substring(segments[0].length() + segments[1].length() + 2) : "";
        Node node = nodes.get(id);
        if (node == null || node.shadow) {
            send(exchange, 404, null, new byte[0], "text/plain");
            return;
        }
        JsonNode body = readJson(exchange);
        if (rest.isEmpty() && "GET".equals(method)) {
            String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            if (node.metaETag.equals(ifNoneMatch)) {
                send(exchange, 304, node.metaETag, new byte[0], null);
            } else {
                sendJson(exchange, 200, resource(node, node.container, true), node.metaETag);
            }
        } else if (rest.isEmpty() && "PATCH".equals(method)) {
            sendJson(exchange, 207, update(node, body), null);
        } else if (rest.isEmpty() && "DELETE".equals(method)) {
            delete(node);
            send(exchange, 204, null, new byte[0], null);
        } else if ("children".equals(rest) && "POST".equals(method)) {
            sendJson(exchange, 207, create(node, body, query), null);
        } else if ("children".equals(rest) && "DELETE".equals(method)) {
            for (Node child : children(node.id)) {
                delete(child);
            }
            touch(node);
            send(exchange, 204, null, new byte[0], null);
        } else if (("children/move".equals(rest) || "children/copy".equals(rest)) && "POST".equals(method)) {
            transfer(exchange, node, body, query.get("conflictResolution"), rest.endsWith("copy"));
        } else if ("share".equals(rest) || rest.startsWith("share/")) {
            handleShare(exchange, method, node, rest.startsWith("share/") ? decode(rest.substring("share/".length())) : null, body);
        } else if ("overwrite".equals(rest) && "POST".equals(method)) {
            ObjectNode answer = mapper.createObjectNode();
            answer.put("uploadURI", newUpload(node));
            sendJson(exchange, 200, answer, null);
        } else {
            send(exchange, 405, null, new byte[0], "text/plain");
        }
    }

    // ---- RestFS operations

    private ObjectNode userinfo() {
        ObjectNode userinfo = mapper.createObjectNode();
        userinfo.putObject("account").put("osServiceId", osServiceId);
        ObjectNode aliases = userinfo.putObject("aliases");
        aliases.put("ROOT", ROOT);
        aliases.put("TRASH", TRASH);
        ObjectNode limits = userinfo.putObject("limits");
        limits.put("fileSize", QUOTA_MAX);
        limits.put("pathLength", 1024);
        limits.put("resourcesPerContainer", 10000);
        limits.put("maxGuestsPerRequest", 10);
        ObjectNode contentSize = userinfo.putObject("quotas").putObject("contentSize");
        contentSize.put("current", usedBytes());
        contentSize.put("max", quotaMax);
        return userinfo;
    }

    private long usedBytes() {
        long used = 0;
        for (Node node : nodes.values()) {
            used += node.content.length;
        }
        return used;
    }

    private ObjectNode create(Node parent, JsonNode body, Map<String, String> query) {
        ObjectNode answer = mapper.createObjectNode();
        boolean overwriteShadow = "true".equals(query.get("overwriteShadowFile"));
        if (body != null && body.isArray()) {
            for (JsonNode item : body) {
                String name = item.path("name").asText();
                boolean container = "CONTAINER".equalsIgnoreCase(item.path("resourceType").asText());
                ObjectNode part = answer.putObject(name);
                Node existing = findAny(parent.id, name);
                if (existing != null && !existing.shadow && "rename".equals(query.get("conflictResolution"))) {
                    name = freeName(parent.id, name);
                    existing = null;
                }
                if (existing != null && !(existing.shadow && overwriteShadow)) {
                    part.put("statusCode", 409);
                    part.put("reason", "Conflict");
                    continue;
                }
                if (existing != null) {
                    nodes.remove(existing.id);
                }
                Node created = newNode(null, name, container, parent.id);
                ObjectNode entity;
                if (!container) {
                    created.shadow = true;
                    entity = resource(created, false, false);
                    entity.with("ui:link").put("uploadURI", newUpload(created));
                } else {
                    entity = resource(created, false, false);
                }
                touch(parent);
                part.put("statusCode", 201);
                part.putObject("headers").put("Location", "../" + created.id);
                part.set("entity", entity);
            }
        }
        return answer;
    }

    private ObjectNode update(Node node, JsonNode body) {
        ObjectNode answer = mapper.createObjectNode();
        ObjectNode part = answer.putObject("../" + node.id);
        JsonNode update = body != null ? body.path("update") : mapper.createObjectNode();
        JsonNode newName = update.path("ui:fs").path("name");
        if (!newName.isMissingNode() && !newName.isNull()) {
            Node clash = find(node.parentId, newName.asText());
            if (clash != null && clash != node) {
                part.put("statusCode", 409);
                part.put("reason", "Conflict");
                return answer;
            }
            node.name = newName.asText();
            Node parent = nodes.get(node.parentId);
            if (parent != null) {
                touch(parent);
            }
        }
        update.fields().forEachRemaining(namespace -> {
            if (!"ui:fs".equals(namespace.getKey())) {
                Map<String, String> values = node.props.computeIfAbsent(namespace.getKey(), n -> new TreeMap<>());
                namespace.getValue().fields().forEachRemaining(value -> values.put(value.getKey(), value.getValue().asText()));
            }
        });
        touch(node);
        part.put("statusCode", 200);
        part.set("entity", resource(node, false, false));
        return answer;
    }

    private void transfer(HttpExchange exchange, Node target, JsonNode body, String conflictResolution, boolean copy)
            throws IOException {
        ObjectNode answer = mapper.createObjectNode();
        boolean allDone = true;
        for (JsonNode uri : body.path("resourceURIs")) {
            String[] segments = uri.asText().split("/");
            String id = segments[segments.length - 2] + "/" + segments[segments.length - 1];
            ObjectNode part = answer.putObject(uri.asText());
            Node source = nodes.get(id);
            if (source == null || source.shadow) {
                part.put("statusCode", 404);
                allDone = false;
                continue;
            }
            if (!copy && isBelow(target, source)) {
                part.put("statusCode", 409);
                part.put("reason", "target is inside the source");
                allDone = false;
                continue;
            }
            String name = source.name;
            Node clash = find(target.id, name);
            if (clash != null && (copy || clash != source)) {
                if ("overwrite".equals(conflictResolution)) {
                    delete(clash);
                } else if ("rename".equals(conflictResolution)) {
                    name = freeName(target.id, name);
                } else {
                    part.put("statusCode", 409);
                    part.put("reason", "Conflict");
                    allDone = false;
                    continue;
                }
            }
            Node old = nodes.get(source.parentId);
            Node result;
            if (copy) {
                result = copyTree(source, target.id, name);
                part.put("statusCode", 201);
            } else {
                source.parentId = target.id;
                source.name = name;
                touch(source);
                result = source;
                part.put("statusCode", 301);
            }
            if (old != null) {
                touch(old);
            }
            part.putObject("headers").put("Location", "../" + result.id);
            part.set("entity", resource(result, false, false));
        }
        touch(target);
        sendJson(exchange, allDone ? 200 : 207, answer, null);
    }

    private boolean isBelow(Node node, Node ancestor) {
        for (Node current = node; current != null; current = nodes.get(current.parentId)) {
            if (current == ancestor) {
                return true;
            }
        }
        return false;
    }

    private Node copyTree(Node source, String parentId, String name) {
        Node copy = newNode(null, name, source.container, parentId);
        if (!source.container) {
            setContent(copy, source.content);
        }
        for (Node child : children(source.id)) {
            copyTree(child, copy.id, child.name);
        }
        return copy;
    }

    private String freeName(String folderId, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + " (" + i + ")" + extension;
            if (find(folderId, candidate) == null) {
                return candidate;
            }
        }
    }

    private void delete(Node node) {
        for (Node child : children(node.id)) {
            delete(child);
        }
        nodes.remove(node.id);
        Node parent = nodes.get(node.parentId);
        if (parent != null) {
            touch(parent);
        }
    }

    // ---- shares

    private void handleShare(HttpExchange exchange, String method, Node node, String token, JsonNode body)
            throws IOException {
        Share share = token != null ? node.shares.get(token) : null;
        if (token == null && "GET".equals(method)) {
            ArrayNode answer = mapper.createArrayNode();
            for (Share each : node.shares.values()) {
                answer.add(shareDetail(node, each));
            }
            sendJson(exchange, 200, answer, null);
        } else if (token == null && "POST".equals(method)) {
            share = newShare();
            applyShare(share, body != null ? body : mapper.createObjectNode());
            node.shares.put(share.token, share);
            touch(node);
            sendJson(exchange, 201, shareDetail(node, share), null);
        } else if (token == null && "DELETE".equals(method)) {
            node.shares.clear();
            touch(node);
            send(exchange, 204, null, new byte[0], null);
        } else if (share == null) {
            send(exchange, 404, null, new byte[0], "text/plain");
        } else if ("GET".equals(method)) {
            sendJson(exchange, 200, shareDetail(node, share), null);
        } else if ("PATCH".equals(method)) {
            JsonNode update = body != null ? body.path("update") : mapper.createObjectNode();
            applyShare(share, update);
            for (JsonNode cleared : body != null ? body.path("remove") : mapper.createArrayNode()) {
                if ("pin".equals(cleared.asText())) {
                    share.pin = null;
                } else if ("expirationMillis".equals(cleared.asText())) {
                    share.expirationMillis = null;
                }
            }
            touch(node);
            send(exchange, 204, null, new byte[0], null);
        } else if ("DELETE".equals(method)) {
            node.shares.remove(token);
            touch(node);
            send(exchange, 204, null, new byte[0], null);
        } else {
            send(exchange, 405, null, new byte[0], "text/plain");
        }
    }

    private Share newShare() {
        Share share = new Share();
        share.token = Long.toString(ids.incrementAndGet(), 36) + Long.toHexString(System.nanoTime() & 0xffffff);
        return share;
    }

    /** @return the resource that the link shares, null when there is no such link */
    private Node sharedNode(String shareHash) {
        for (Node node : nodes.values()) {
            if (node.shares.containsKey(shareHash)) {
                return node;
            }
        }
        return null;
    }

    private static void applyShare(Share share, JsonNode values) {
        if (values.hasNonNull("pin")) {
            share.pin = values.get("pin").asText();
        }
        if (values.hasNonNull("expirationMillis")) {
            share.expirationMillis = values.get("expirationMillis").asLong();
        }
        JsonNode permission = values.path("permission");
        if (permission.isObject()) {
            share.writable = permission.path("writable").asBoolean(false);
            share.deletable = permission.path("deletable").asBoolean(false);
            share.notificationsEnabled = permission.path("notificationsEnabled").asBoolean(false);
        }
    }

    private ObjectNode permission(Share share) {
        ObjectNode permission = mapper.createObjectNode();
        permission.put("readable", true);
        permission.put("writable", share.writable);
        permission.put("deletable", share.deletable);
        permission.put("notificationsEnabled", share.notificationsEnabled);
        return permission;
    }

    private ObjectNode shareDetail(Node node, Share share) {
        ObjectNode detail = mapper.createObjectNode();
        detail.put("shareURI", "../" + node.id + "/share/" + share.token);
        detail.put("resourceURI", "../" + node.id);
        detail.set("permission", permission(share));
        if (share.pin != null) {
            detail.put("pin", share.pin);
        }
        if (share.expirationMillis != null) {
            detail.put("expirationMillis", share.expirationMillis);
        }
        detail.set("resource", resource(node, false, true));
        return detail;
    }

    // ---- connected shares: the shares of others that this user opened

    private void handleConnectedShare(HttpExchange exchange, String method, String shareHash) throws IOException {
        JsonNode body = readJson(exchange);
        ObjectNode connected = shareHash != null ? connectedShares.get(shareHash) : null;
        if (shareHash == null && "GET".equals(method)) {
            ArrayNode all = mapper.createArrayNode();
            connectedShares.values().forEach(all::add);
            sendJson(exchange, 200, all, null);
        } else if (shareHash != null && "PUT".equals(method)) {
            ObjectNode answer = mapper.createObjectNode();
            answer.set(shareHash, connect(shareHash, (ObjectNode) body));
            sendJson(exchange, 201, answer, null);
        } else if (connected == null) {
            send(exchange, 404, null, new byte[0], "text/plain");
        } else if ("PATCH".equals(method)) {
            if (body.path("update").isObject()) {
                connected.setAll((ObjectNode) body.get("update"));
            }
            for (JsonNode removed : body.path("remove")) {
                connected.putNull(removed.asText());
            }
            connected.put("modificationMillis", System.currentTimeMillis());
            send(exchange, 204, null, new byte[0], null);
        } else if ("DELETE".equals(method)) {
            connectedShares.remove(shareHash);
            send(exchange, 204, null, new byte[0], null);
        } else {
            send(exchange, 405, null, new byte[0], "text/plain");
        }
    }

    /** Keeps the share as the app describes it (owner, name, type, PIN, permission, times) for this user. */
    private ObjectNode connect(String shareHash, ObjectNode values) {
        ObjectNode connected = values.deepCopy();
        long now = System.currentTimeMillis();
        connected.put("guestToken", shareHash);
        connected.put("guestURI", "../guest/" + values.path("ownerName").asText() + "/share/" + shareHash);
        connected.put("creationMillis", now);
        connected.put("modificationMillis", now);
        connectedShares.put(shareHash, connected);
        return connected;
    }

    // ---- the guest share API: another account's link share, as its guests reach it

    private void handleGuest(HttpExchange exchange) throws IOException {
        synchronized (host) {
            // /restfs/guest/<ownerId>/share/<shareHash>/<resource id>[/children[/move]]
            String[] segments = exchange.getRequestURI().getRawPath().split("/", 7);
            CloudServer owner = segments.length == 7 && "restfs".equals(segments[1]) && "guest".equals(segments[2])
                    && "share".equals(segments[4]) ? accounts.get(decode(segments[3])) : null;
            if (owner == null) {
                send(exchange, 404, null, new byte[0], "text/plain");
                return;
            }
            synchronized (owner) {
                owner.guest(exchange, decode(segments[5]), decode(segments[6]));
            }
        }
    }

    private void guest(HttpExchange exchange, String shareHash, String target) throws IOException {
        String method = exchange.getRequestMethod();
        Node shared = sharedNode(shareHash);
        if (shared == null) {
            send(exchange, 404, null, new byte[0], "text/plain");
            return;
        }
        Share share = shared.shares.get(shareHash);
        String authorization = exchange.getRequestHeaders().getFirst("X-UI-Share-Authorization");
        if (share.pin != null && (authorization == null || !authorization.startsWith("Basic ")
                || !(shareHash + ":" + share.pin).equals(new String(Base64.getDecoder().decode(authorization.substring(6)),
                StandardCharsets.ISO_8859_1)))) {
            send(exchange, 401, null, new byte[0], "text/plain");
            return;
        }
        if (share.expirationMillis != null && share.expirationMillis < System.currentTimeMillis()) {
            exchange.getResponseHeaders().set("X-UI-Enhanced-Status", "SHARE_EXPIRED");
            send(exchange, 403, null, new byte[0], "text/plain");
            return;
        }
        String[] parts = target.split("/", 3);
        String id = parts.length > 1 ? parts[0] + "/" + parts[1] : target;
        String rest = parts.length > 2 ? parts[2] : "";
        Node node = ROOT.equals(id) ? shared : nodes.get(id);
        JsonNode body = readJson(exchange);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (TRASH.equals(id) && "children/move".equals(rest) && "POST".equals(method)) {
            if (!share.deletable) {
                send(exchange, 403, null, new byte[0], "text/plain");
                return;
            }
            ObjectNode answer = mapper.createObjectNode();
            boolean allDone = true;
            for (JsonNode trashed : body) {
                Node moved = nodes.get(trashed.asText());
                boolean inShare = moved != null && !moved.shadow && moved != shared && isBelow(moved, shared);
                answer.putObject(trashed.asText()).put("statusCode", inShare ? 200 : 404);
                allDone &= inShare;
                if (inShare) {
                    Node old = nodes.get(moved.parentId);
                    moved.name = find(TRASH, moved.name) != null ? freeName(TRASH, moved.name) : moved.name;
                    moved.parentId = TRASH;
                    touch(moved);
                    touch(old);
                    touch(nodes.get(TRASH));
                }
            }
            sendJson(exchange, allDone ? 200 : 207, answer, null);
        } else if (node == null || node.shadow || !isBelow(node, shared)) {
            send(exchange, 404, null, new byte[0], "text/plain");
        } else if (rest.isEmpty() && "GET".equals(method)) {
            ObjectNode details = resource(node, node.container, false);
            ObjectNode link = details.putObject("ui:share").putArray("share").addObject();
            if (share.expirationMillis != null) {
                link.put("expirationMillis", share.expirationMillis);
            }
            link.put("hasPin", share.pin != null);
            link.set("permission", permission(share));
            sendJson(exchange, 200, details, null);
        } else if (!share.writable) {
            send(exchange, 403, null, new byte[0], "text/plain");
        } else if ("children".equals(rest) && "POST".equals(method)) {
            ObjectNode answer = create(node, body, query);
            // each new resource's entity: its links (a file's upload URI)
            answer.forEach(part -> {
                if (part.has("entity")) {
                    ((ObjectNode) part).set("entity", ((ObjectNode) part.get("entity")).with("ui:link"));
                }
            });
            sendJson(exchange, 207, answer, null);
        } else if (rest.isEmpty() && "PATCH".equals(method)) {
            ObjectNode answer = update(node, body);
            sendJson(exchange, answer.elements().next().path("statusCode").asInt() == 200 ? 200 : 207, answer, null);
        } else {
            send(exchange, 405, null, new byte[0], "text/plain");
        }
    }

    // ---- search

    /**
     * A query ({"op": ...}) answers the hits, sorted and paged (v2: {hitCount, results}); a facet
     * body ({"query", "facets"}) answers the hits counted per bucket; a body of several named
     * facet bodies answers each under its name.
     */
    private JsonNode search(JsonNode body, Map<String, String> query, boolean v2) {
        if (body == null) {
            return mapper.createArrayNode();
        }
        if (body.has("facets")) {
            return facets(hits(body.path("query")), body.path("facets"));
        }
        if (!body.has("op")) {
            ObjectNode answer = mapper.createObjectNode();
            body.fields().forEachRemaining(named -> answer.set(named.getKey(),
                    facets(hits(named.getValue().path("query")), named.getValue().path("facets"))));
            return answer;
        }
        List<Node> hits = hits(body);
        if (query.containsKey("sort")) {
            hits.sort(order(query.get("sort")));
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int length = Integer.parseInt(query.getOrDefault("length", "100"));
        ArrayNode results = mapper.createArrayNode();
        for (int i = offset; i < hits.size() && i < offset + length; i++) {
            results.add(resource(hits.get(i), false, true));
        }
        if (!v2) {
            return results;
        }
        ObjectNode answer = mapper.createObjectNode();
        answer.put("hitCount", hits.size());
        answer.set("results", results);
        return answer;
    }

    private List<Node> hits(JsonNode query) {
        List<Node> hits = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (!node.shadow && node.parentId != null && matches(node, query)) {
                hits.add(node);
            }
        }
        return hits;
    }

    private boolean matches(Node node, JsonNode clause) {
        String op = clause.path("op").asText();
        String value = clause.path("value").asText();
        switch (op) {
            case "and":
                for (JsonNode element : clause.path("elements")) {
                    if (!matches(node, element)) {
                        return false;
                    }
                }
                return true;
            case "or":
                for (JsonNode element : clause.path("elements")) {
                    if (matches(node, element)) {
                        return true;
                    }
                }
                return false;
            case "not":
                return !matches(node, clause.path("element"));
            case "exact":
                return value.equals(value(node, clause));
            case "like":
                String actual = value(node, clause);
                return actual != null && actual.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            case "prefixLike":
                String start = value(node, clause);
                return start != null && start.toLowerCase(Locale.ROOT).startsWith(value.toLowerCase(Locale.ROOT));
            case "mType":
                return mimeType(node.name).startsWith(value + "/");
            case "ancestor":
                String folder = clause.path("resource").asText();
                if (clause.path("directOnly").asBoolean()) {
                    return folder.equals(node.parentId);
                }
                for (Node parent = nodes.get(node.parentId); parent != null; parent = nodes.get(parent.parentId)) {
                    if (parent.id.equals(folder)) {
                        return true;
                    }
                }
                return false;
            case "range":
                Long number = number(value(node, clause));
                if (number == null) {
                    return false;
                }
                Long from = clause.has("from") ? number(clause.get("from").asText()) : null;
                Long to = clause.has("to") ? number(clause.get("to").asText()) : null;
                return (from == null || number >= from) && (to == null || number <= to);
            default:
                throw new IllegalArgumentException("unknown search clause " + op);
        }
    }

    /** @return the property the clause names, as text; null when the resource lacks it */
    private String value(Node node, JsonNode clause) {
        return value(node, clause.path("namespace").asText(), clause.path("property").asText());
    }

    private String value(Node node, String namespace, String property) {
        if ("ui:fs".equals(namespace)) {
            switch (property) {
                case "name":
                    return node.name;
                case "resourceType":
                    return node.container ? "CONTAINER" : "FILE";
                case "size":
                    return Long.toString(node.content.length);
                case "creationMillis":
                    return Long.toString(node.created);
                case "modificationMillis":
                    return Long.toString(node.modified);
                default:
                    break;
            }
        } else if ("ui:media".equals(namespace) && "visual".equals(property)) {
            String mimeType = mimeType(node.name);
            return Boolean.toString(mimeType.startsWith("image/") || mimeType.startsWith("video/"));
        }
        Map<String, String> values = node.props.get(namespace);
        return values != null ? values.get(property) : null;
    }

    /** @return a number, or a date ("2019-01-01T00:00:00.000", GMT) as millis; null for other text */
    private static Long number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
                return format.parse(text).getTime();
            } catch (java.text.ParseException notADate) {
                return null;
            }
        }
    }

    /** "resourceType-a,ui:meta:user.created-d": namespace.property (ui:fs when bare), a or d */
    private java.util.Comparator<Node> order(String sort) {
        java.util.Comparator<Node> order = (a, b) -> 0;
        for (String key : sort.split(",")) {
            int dash = key.lastIndexOf('-');
            String field = dash > 0 ? key.substring(0, dash) : key;
            boolean descending = key.endsWith("-d");
            int dot = field.lastIndexOf('.');
            String namespace = dot > 0 ? field.substring(0, dot) : "ui:fs";
            String property = dot > 0 ? field.substring(dot + 1) : field;
            java.util.Comparator<Node> byField = (a, b) -> compare(value(a, namespace, property), value(b, namespace, property));
            order = order.thenComparing(descending ? byField.reversed() : byField);
        }
        return order;
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        Long first = number(a);
        Long second = number(b);
        return first != null && second != null ? Long.compare(first, second) : a.compareToIgnoreCase(b);
    }

    /**
     * Counts the hits per bucket of each facet, {namespace: {facet: {bucket: {"count": n}}}}:
     * "createdate" buckets by the day (GMT) of the "created" property, "(level)IdName" by the
     * place of that level ({"id", "name", "address"} with the names of the levels around it), any
     * other facet by the value of the property it is named after.
     */
    private ObjectNode facets(List<Node> hits, JsonNode facets) {
        ObjectNode answer = mapper.createObjectNode();
        facets.fields().forEachRemaining(namespace -> namespace.getValue().fieldNames().forEachRemaining(facet -> {
            Map<String, Integer> counts = new TreeMap<>();
            for (Node node : hits) {
                String bucket = bucket(node, namespace.getKey(), facet);
                if (bucket != null) {
                    counts.merge(bucket, 1, Integer::sum);
                }
            }
            ObjectNode buckets = answer.with(namespace.getKey()).putObject(facet);
            counts.forEach((bucket, count) -> buckets.putObject(bucket).put("count", count));
        }));
        return answer;
    }

    private String bucket(Node node, String namespace, String facet) {
        if ("createdate".equals(facet)) {
            Long created = number(value(node, namespace, "created"));
            if (created == null) {
                return null;
            }
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
            return day.format(new java.util.Date(created));
        }
        if (facet.endsWith("IdName")) {
            String level = facet.substring(0, facet.length() - "IdName".length());
            String id = value(node, namespace, level + "Id");
            String name = value(node, namespace, level + "Name");
            if (id == null || name == null) {
                return null;
            }
            ObjectNode place = mapper.createObjectNode();
            place.put("id", id);
            place.put("name", name);
            ObjectNode address = place.putObject("address");
            for (Map.Entry<String, String> property : node.props.get(namespace).entrySet()) {
                if (property.getKey().endsWith("Name") && !property.getKey().equals(level + "Name")) {
                    address.put(property.getKey(), property.getValue());
                }
            }
            return place.toString();
        }
        return value(node, namespace, facet);
    }

    // ---- transfers

    private String newUpload(Node node) {
        String token = Long.toString(ids.incrementAndGet());
        Upload upload = new Upload();
        upload.resourceId = node.id;
        uploads.put(token, upload);
        return url() + "/upload/" + token + "?target=" + node.id.replace("/", "%2F");
    }

    private void handleUpload(HttpExchange exchange, String method, String token, Map<String, String> query)
            throws IOException {
        Upload upload = uploads.get(token);
        Node node = upload != null ? nodes.get(upload.resourceId) : null;
        if (node == null) {
            send(exchange, 404, null, new byte[0], "text/plain");
            return;
        }
        byte[] data = readAll(exchange.getRequestBody());
        if ("POST".equals(method) && query.containsKey("x_cdash64")) {
            // a whole file
            if (query.containsKey("x_size") && Long.parseLong(query.get("x_size")) != data.length) {
                send(exchange, 400, null, "size mismatch".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            finishUpload(token, node, data);
            node.props.computeIfAbsent("ui:fs", n -> new TreeMap<>()).put("cDash64", query.get("x_cdash64"));
            sendJson(exchange, 201, resource(node, false, false), null);
        } else if ("PUT".equals(method) && query.containsKey("x_offset")) {
            node.chunks.put(Long.parseLong(query.get("x_offset")), data);
            send(exchange, 201, null, new byte[0], null);
        } else if ("PATCH".equals(method)) {
            // which of the asked chunks are held
            ObjectNode answer = mapper.createObjectNode();
            ObjectNode states = answer.putObject("chunks");
            JsonNode asked = mapper.readTree(data).path("chunks");
            asked.fieldNames().forEachRemaining(offset -> {
                byte[] chunk = node.chunks.get(Long.parseLong(offset));
                boolean held = chunk != null && sha256Hex(chunk).equals(asked.path(offset).path("sha256").asText());
                states.put(offset, held ? "REGISTERED" : "MISSING");
            });
            sendJson(exchange, 200, answer, null);
        } else if ("POST".equals(method)) {
            // finish a chunked upload
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] chunk : node.chunks.values()) {
                whole.write(chunk);
            }
            JsonNode finish = mapper.readTree(data);
            if (finish.path("size").asLong(-1) != whole.size()) {
                send(exchange, 400, null, "size mismatch".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            node.chunks.clear();
            finishUpload(token, node, whole.toByteArray());
            sendJson(exchange, 201, resource(node, false, false), null);
        } else if ("DELETE".equals(method)) {
            node.chunks.clear();
            uploads.remove(token);
            if (node.shadow) {
                nodes.remove(node.id);
            }
            send(exchange, 204, null, new byte[0], null);
        } else {
            send(exchange, 405, null, new byte[0], "text/plain");
        }
    }

    private void finishUpload(String token, Node node, byte[] content) {
        uploads.remove(token);
        node.shadow = false;
        setContent(node, content);
        Node parent = nodes.get(node.parentId);
        if (parent != null) {
            touch(parent);
        }
    }

    private void handleDownload(HttpExchange exchange, String id) throws IOException {
        Node node = nodes.get(id);
        if (node == null || node.shadow || node.container) {
            send(exchange, 404, null, new byte[0], "text/plain");
            return;
        }
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        if (ifNoneMatch != null && ifNoneMatch.replace("\"", "").equals(node.contentETag)) {
            send(exchange, 304, "\"" + node.contentETag + "\"", new byte[0], null);
            return;
        }
        send(exchange, 200, "\"" + node.contentETag + "\"", node.content, "application/octet-stream");
    }

    // ---- the resource JSON

    private ObjectNode resource(Node node, boolean withChildren, boolean withParents) {
        ObjectNode json = mapper.createObjectNode();
        ObjectNode fs = json.putObject("ui:fs");
        fs.put("resourceURI", "../" + node.id);
        fs.put("name", node.name);
        fs.put("resourceType", node.id.startsWith("resourceAlias/") ? "ALIASCONTAINER" : node.container ? "CONTAINER" : "FILE");
        fs.put("size", node.content.length);
        fs.put("creationMillis", node.created);
        fs.put("modificationMillis", node.modified);
        fs.put("metaETag", node.metaETag);
        if (!node.container) {
            fs.put("contentETag", node.contentETag);
            json.putObject("ui:link").put("downloadURI", url() + "/download/" + node.id);
            json.putObject("ui:meta:resource").put("mimetype", mimeType(node.name));
        }
        if (node.props.containsKey("ui:fs")) {
            node.props.get("ui:fs").forEach(fs::put);
        }
        for (Map.Entry<String, Map<String, String>> namespace : node.props.entrySet()) {
            if (!"ui:fs".equals(namespace.getKey())) {
                ObjectNode values = json.with(namespace.getKey());
                namespace.getValue().forEach((property, value) -> {
                    if (value != null && value.matches("-?\\d{1,18}")) {
                        values.put(property, Long.parseLong(value));
                    } else {
                        values.put(property, value);
                    }
                });
            }
        }
        if (!node.shares.isEmpty()) {
            ArrayNode shares = json.putObject("ui:share").putArray("share");
            for (Share share : node.shares.values()) {
                ObjectNode item = shares.addObject();
                if (share.expirationMillis != null) {
                    item.put("expirationMillis", share.expirationMillis);
                }
                item.put("hasPin", share.pin != null);
                item.set("permission", permission(share));
            }
        }
        if (withChildren) {
            ArrayNode children = fs.putArray("children");
            for (Node child : children(node.id)) {
                children.add(resource(child, false, false));
            }
        }
        if (withParents && node.parentId != null && nodes.containsKey(node.parentId)) {
            fs.putArray("parents").add(resource(nodes.get(node.parentId), false, false));
        }
        return json;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".txt")) {
            return "text/plain";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    // ---- the tree

    private Node newNode(String id, String name, boolean container, String parentId) {
        Node node = new Node();
        node.id = id != null ? id : "resource/" + ids.incrementAndGet();
        node.name = name;
        node.container = container;
        node.parentId = parentId;
        node.created = System.currentTimeMillis();
        node.modified = node.created;
        node.metaETag = "m" + versions.incrementAndGet();
        node.contentETag = container ? null : "c" + versions.incrementAndGet();
        nodes.put(node.id, node);
        return node;
    }

    private void setContent(Node node, byte[] content) {
        node.content = content;
        node.contentETag = "c" + versions.incrementAndGet();
        touch(node);
    }

    private void touch(Node node) {
        node.modified = System.currentTimeMillis();
        node.metaETag = "m" + versions.incrementAndGet();
    }

    private List<Node> children(String folderId) {
        List<Node> children = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (folderId.equals(node.parentId) && !node.shadow) {
                children.add(node);
            }
        }
        return children;
    }

    private Node find(String folderId, String name) {
        Node node = findAny(folderId, name);
        return node != null && !node.shadow ? node : null;
    }

    private Node findAny(String folderId, String name) {
        for (Node node : nodes.values()) {
            if (folderId.equals(node.parentId) && node.name.equalsIgnoreCase(name)) {
                return node;
            }
        }
        return null;
    }

    // ---- HTTP plumbing

    private JsonNode readJson(HttpExchange exchange) throws IOException {
        byte[] data = readAll(exchange.getRequestBody());
        return data.length == 0 ? null : mapper.readTree(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, int status, JsonNode json, String eTag) throws IOException {
        send(exchange, status, eTag, mapper.writeValueAsBytes(json), "application/json");
    }

    private static void send(HttpExchange exchange, int status, String eTag, byte[] body, String contentType)
            throws IOException {
        if (eTag != null) {
            exchange.getResponseHeaders().set("ETag", eTag);
        }
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean noBody = status == 204 || status == 304 || body.length == 0;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
