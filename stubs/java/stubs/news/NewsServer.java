package stubs.news;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.Http;

/**
 * Stand-in for the news services that the magazine's push registration calls, on 127.0.0.1: the news
 * push service ({@code NewsPushRestInterface}: PUT/DELETE News/Subscription/accountId, where an install
 * registers or drops the receiver URN that breaking news is pushed to) and the news service
 * ({@code NewsServiceRestInterface}: PUT/DELETE News/Service/accountId, the install's subscription type).
 * Every call needs an Authorization header (an account token); both are kept per app install and served back
 * at {@code GET /admin/news}. Nothing is pushed.
 *
 * The mail server stand-in's mobile context points the app at it (system property news.server.url,
 * default http://127.0.0.1:8094/). Start: {@code bash stubs/news/start.sh [port]} (default 8094).
 */
public class NewsServer {

    public static final int DEFAULT_PORT = 8094;

    private final ObjectMapper mapper = new ObjectMapper();
    /** App install id → push receiver URN. */
    private final Map<String, String> receivers = new HashMap<>();
    /** App install id → subscription type. */
    private final Map<String, String> subscriptions = new HashMap<>();
    private final HttpServer server;

    public NewsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of the server, e.g. http://127.0.0.1:8094/ (what news.server.url takes). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The push receiver URNs registered, per app install id. */
    public synchronized Map<String, String> receivers() {
        return new LinkedHashMap<>(receivers);
    }

    /** The subscription types set, per app install id. */
    public synchronized Map<String, String> subscriptions() {
        return new LinkedHashMap<>(subscriptions);
    }

    public static void main(String[] args) throws IOException {
        NewsServer newsServer = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        newsServer.start();
        System.out.println("News server stand-in at " + newsServer.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body = new byte[0];
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                if (authorization == null || authorization.isEmpty()) {
                    status = 401;
                } else if (path.endsWith("/News/Subscription/accountId") && method.equals("PUT")) {
                    JsonNode registration = mapper.readTree(exchange.getRequestBody());
                    String urn = registration.path("pushReceiverURN").asText("");
                    String install = registration.path("appInstallId").asText("");
                    status = urn.isEmpty() || install.isEmpty() ? 400 : 200;
                    if (status == 200) {
                        receivers.put(install, urn);
                    }
                } else if (path.endsWith("/News/Subscription/accountId") && method.equals("DELETE")) {
                    status = receivers.remove(Http.parameter(query, "appInstallId", "")) != null ? 200 : 404;
                } else if (path.endsWith("/News/Service/accountId") && method.equals("PUT")) {
                    String install = Http.parameter(query, "appInstallId", "");
                    String type = Http.parameter(query, "subscriptionType", "");
                    status = install.isEmpty() || type.isEmpty() ? 400 : 200;
                    if (status == 200) {
                        subscriptions.put(install, type);
                    }
                } else if (path.endsWith("/News/Service/accountId") && method.equals("DELETE")) {
                    status = subscriptions.remove(Http.parameter(query, "appInstallId", "")) != null ? 200 : 404;
                } else if (path.equals("/admin/news") && method.equals("GET")) {
                    Map<String, Object> state = new LinkedHashMap<>();
                    state.put("receivers", receivers);
                    state.put("subscriptions", subscriptions);
                    body = mapper.writeValueAsBytes(state);
                    status = 200;
                } else {
                    status = 404;
                }
            }
        } catch (IOException | RuntimeException e) {
            status = 400;
        }
        Http.sendJson(exchange, status, body);
    }
}
