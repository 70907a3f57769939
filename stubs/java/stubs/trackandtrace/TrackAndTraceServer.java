/*
 * Keeps each account's orders, shipments and tracking steps in memory and serves them as JSON over
 * a JDK HttpServer on the loopback address. Every request goes through handle, which reads the
 * body, runs route under a lock on this server (the accounts map, the id counter shared by orders,
 * shipments and steps, and the clock are touched only there) and turns any IOException or
 * RuntimeException into an empty 400. route takes the account from the admin account parameter or
 * from accountOf applied to the Authorization header, answers 401 when neither gives a name, and
 * makes an empty account for a name it hasn't seen. Every shipment starts with an INITIAL step in
 * addOrder, so current never meets an empty list; later steps set the order's progress, and each
 * change moves the modified times forward through now.
 */
package stubs.trackandtrace;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import stubs.Http;

/**
 * Stand-in for the track-and-trace service (what {@code TrackAndTraceV2RestInterface} calls), in memory, on
 * 127.0.0.1. The service finds the account by the request's token (the path says "accountId" literally): one account
 * per Authorization value, or per user when {@link #accountOf} maps tokens to their users (e.g. the sign-in
 * stand-in's {@code userOf}). Under {@code /trackandtrace/trackandtraceaccountsV2/accountId/}:
 * <ul>
 * <li>{@code GET orders?q.visibility.in=VISIBLE,ARCHIVED}: the account's orders in those visibilities, each with its
 * shipments and their current tracking step.</li>
 * <li>{@code GET mails/{mailUid}}: the orders (with their shipment ids) and the shipments that a mail belongs to.</li>
 * <li>{@code GET shipments/{id}/trackinghistories}: every tracking step of a shipment, oldest first (404: unknown).</li>
 * <li>{@code PUT orders/{id}/archives}, {@code PUT orders/{id}/restorations}: the order becomes ARCHIVED or VISIBLE
 * (404: unknown order).</li>
 * </ul>
 * What the service learns from the account's shop and carrier mails comes in through helper endpoints (the query
 * parameter account, else the Authorization value, names the account): {@code POST /admin/orders} (JSON: shop,
 * description, mailIds, shipments [carrier, trackingId, description, mailIds]) stores a new order and answers it with
 * its ids; {@code POST /admin/shipments/{id}/tracking} (JSON: trackingState, location, country, carrierMessage) adds a
 * carrier's step: it becomes the shipment's current one, the order counts as SHIPPED and as COMPLETED once every
 * shipment is DELIVERED_*.
 * <p>
 * The app finds the service in the account's mobile context ("TrackAndTraceV2" baseURI, {@link #serviceUrl()}).
 * Start: {@code bash stubs/trackandtrace/start.sh [port]} (default 8095); tests start it on a free port
 * ({@code new TrackAndTraceServer(0).start()}).
 */
public class TrackAndTraceServer {

    public static final int DEFAULT_PORT = 8095;
    private static final String API = "/trackandtrace/trackandtraceaccountsV2/accountId/";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;
    private Function<String, String> accountOf = authorization -> authorization;
    private long ids;
    private long lastTime;

    public TrackAndTraceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public TrackAndTraceServer start() {
        server.start();
        return this;
    }

    /**
     * Maps each request's Authorization value to the name of its account (tokens change, the user stays).
     */
    public TrackAndTraceServer accountOf(Function<String, String> accountOf) {
        this.accountOf = accountOf;
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URI of the service, e.g. http://127.0.0.1:8095/trackandtrace/. */
    public String serviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/trackandtrace/";
    }

    /** Base URI of the helper endpoints, e.g. http://127.0.0.1:8095/admin/. */
    public String adminUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/";
    }

    public static void main(String[] args) throws IOException {
        TrackAndTraceServer tnt = new TrackAndTraceServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("Track-and-trace service stand-in at " + tnt.serviceUrl());
    }

    private static final class Account {
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, Shipment> shipments = new LinkedHashMap<>();
    }

    private static final class Order {
        String id;
        String shop;
        String description;
        String visibility = "VISIBLE";
        String progress;
        long created;
        long modified;
        List<String> mailIds = new ArrayList<>();
        final List<String> shipmentIds = new ArrayList<>();
    }

    private static final class Shipment {
        String id;
        String orderId;
        String carrier;
        String trackingId;
        String description;
        long created;
        long modified;
        List<String> mailIds = new ArrayList<>();
        final List<Step> steps = new ArrayList<>();
    }

    private static final class Step {
        String id;
        long time;
        String state;
        String location;
        String country;
        String carrierMessage;
    }

    private static final class Reply {
        final int code;
        final byte[] body;

        Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Authorization"),
                        body);
            }
        } catch (IOException | RuntimeException e) {
            reply = new Reply(400, new byte[0]);
        }
        Http.sendJson(exchange, reply.code, reply.body);
    }

    private Reply route(String method, String path, String query, String authorization, byte[] body)
            throws IOException {
        String name = path.startsWith("/admin/") && !Http.parameter(query, "account", "").isEmpty()
                ? Http.parameter(query, "account", "")
                : authorization == null || authorization.isEmpty() ? null : accountOf.apply(authorization);
        if (name == null) {
            return new Reply(401, new byte[0]);
        }
        Account account = accounts.computeIfAbsent(name, a -> new Account());
        if (path.equals("/admin/orders") && method.equals("POST")) {
            return json(orderWithShipments(account, addOrder(account, mapper.readTree(body))));
        }
        if (path.startsWith("/admin/shipments/") && path.endsWith("/tracking") && method.equals("POST")) {
            Shipment shipment = account.shipments.get(segment(path, 2));
            if (shipment == null) {
                return new Reply(404, new byte[0]);
            }
            addStep(account, shipment, mapper.readTree(body));
            return json(shipmentJson(shipment));
        }
        if (!path.startsWith(API)) {
            return new Reply(404, new byte[0]);
        }
        String[] p = path.substring(API.length()).split("/");
        if (method.equals("GET") && p.length == 1 && p[0].equals("orders")) {
            List<String> visibilities = Arrays.asList(Http.parameter(query, "q.visibility.in", "").split(","));
            ObjectNode result = mapper.createObjectNode();
            ArrayNode content = result.putArray("content");
            for (Order order : account.orders.values()) {
                if (visibilities.contains(order.visibility)) {
                    content.add(orderWithShipments(account, order));
                }
            }
            return json(result);
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("mails")) {
            return json(ordersOfMail(account, URLDecoder.decode(p[1], StandardCharsets.UTF_8)));
        }
        if (method.equals("GET") && p.length == 3 && p[0].equals("shipments") && p[2].equals("trackinghistories")) {
            Shipment shipment = account.shipments.get(URLDecoder.decode(p[1], StandardCharsets.UTF_8));
            if (shipment == null) {
                return new Reply(404, new byte[0]);
            }
            ObjectNode result = mapper.createObjectNode();
            ArrayNode content = result.putArray("content");
            for (Step step : shipment.steps) {
                ObjectNode node = stepJson(step);
                node.put("trackingState", step.state);
                content.add(node);
            }
            return json(result);
        }
        if (method.equals("PUT") && p.length == 3 && p[0].equals("orders")
                && (p[2].equals("archives") || p[2].equals("restorations"))) {
            Order order = account.orders.get(URLDecoder.decode(p[1], StandardCharsets.UTF_8));
            if (order == null) {
                return new Reply(404, new byte[0]);
            }
            order.visibility = p[2].equals("archives") ? "ARCHIVED" : "VISIBLE";
            order.modified = now();
            return new Reply(204, new byte[0]);
        }
        return new Reply(404, new byte[0]);
    }

    private Order addOrder(Account account, JsonNode request) {
        Order order = new Order();
        order.id = "order-" + (++ids);
        order.shop = request.path("shop").asText("");
        order.description = request.path("description").asText("");
        order.mailIds = texts(request.path("mailIds"));
        order.created = now();
        order.modified = order.created;
        order.progress = "CONFIRMED";
        account.orders.put(order.id, order);
        for (JsonNode s : request.path("shipments")) {
            Shipment shipment = new Shipment();
            shipment.id = "shipment-" + (++ids);
            shipment.orderId = order.id;
            shipment.carrier = s.path("carrier").asText("");
            shipment.trackingId = s.hasNonNull("trackingId") ? s.get("trackingId").asText() : null;
            shipment.description = s.hasNonNull("description") ? s.get("description").asText() : null;
            shipment.mailIds = s.has("mailIds") ? texts(s.get("mailIds")) : new ArrayList<>(order.mailIds);
            shipment.created = now();
            shipment.modified = shipment.created;
            order.shipmentIds.add(shipment.id);
            account.shipments.put(shipment.id, shipment);
            ObjectNode initial = mapper.createObjectNode().put("trackingState", "INITIAL");
            addStep(account, shipment, initial);
        }
        return order;
    }

    private void addStep(Account account, Shipment shipment, JsonNode request) {
        Step step = new Step();
        step.id = "tracking-" + (++ids);
        step.time = now();
        step.state = request.path("trackingState").asText("UNKNOWN");
        step.location = request.hasNonNull("location") ? request.get("location").asText() : null;
        step.country = request.hasNonNull("country") ? request.get("country").asText() : null;
        step.carrierMessage = request.hasNonNull("carrierMessage") ? request.get("carrierMessage").asText() : null;
        shipment.steps.add(step);
        shipment.modified = step.time;
        Order order = account.orders.get(shipment.orderId);
        if (!step.state.equals("INITIAL")) {
            boolean delivered = true;
            for (String id : order.shipmentIds) {
                delivered &= current(account.shipments.get(id)).state.startsWith("DELIVERED_");
            }
            order.progress = delivered ? "COMPLETED" : "SHIPPED";
        }
        order.modified = step.time;
    }

    private ObjectNode ordersOfMail(Account account, String mailUid) {
        ObjectNode result = mapper.createObjectNode();
        ArrayNode orders = result.putArray("orders");
        ArrayNode shipments = result.putArray("shipments");
        for (Order order : account.orders.values()) {
            if (order.mailIds.contains(mailUid)) {
                ObjectNode node = orderJson(order);
                ArrayNode shipmentIds = node.putArray("shipmentIds");
                order.shipmentIds.forEach(shipmentIds::add);
                orders.add(node);
            }
        }
        for (Shipment shipment : account.shipments.values()) {
            if (shipment.mailIds.contains(mailUid) || account.orders.get(shipment.orderId).mailIds.contains(mailUid)) {
                shipments.add(shipmentJson(shipment));
            }
        }
        return result;
    }

    private ObjectNode orderWithShipments(Account account, Order order) {
        ObjectNode node = orderJson(order);
        ArrayNode shipments = node.putArray("shipments");
        for (String id : order.shipmentIds) {
            shipments.add(shipmentJson(account.shipments.get(id)));
        }
        return node;
    }

    private ObjectNode orderJson(Order order) {
        ObjectNode node = mapper.createObjectNode();
        node.put("id", order.id);
        node.put("shop", order.shop);
        node.put("currentProgress", order.progress);
        node.put("visibility", order.visibility);
        node.put("description", order.description);
        node.put("creationTime", time(order.created));
        node.put("modificationTime", time(order.modified));
        ArrayNode mailIds = node.putArray("mailIds");
        order.mailIds.forEach(mailIds::add);
        return node;
    }

    private ObjectNode shipmentJson(Shipment shipment) {
        ObjectNode node = mapper.createObjectNode();
        node.put("id", shipment.id);
        node.put("carrier", shipment.carrier);
        node.put("trackingId", shipment.trackingId);
        node.put("creationTime", time(shipment.created));
        node.put("modificationTime", time(shipment.modified));
        node.put("description", shipment.description);
        node.putArray("orderIds").add(shipment.orderId);
        ArrayNode mailIds = node.putArray("mailIds");
        shipment.mailIds.forEach(mailIds::add);
        node.put("carrierSupported", shipment.trackingId != null);
        node.put("tracked", shipment.trackingId != null);
        node.put("manualStateChange", false);
        Step current = current(shipment);
        ObjectNode tracking = stepJson(current);
        tracking.put("currentTrackingState", current.state);
        node.set("tracking", tracking);
        ObjectNode links = node.putObject("_links");
        links.putObject("order").put("href", "orders/" + shipment.orderId);
        links.putObject("trackinghistory").put("href", "shipments/" + shipment.id + "/trackinghistories");
        return node;
    }

    private ObjectNode stepJson(Step step) {
        ObjectNode node = mapper.createObjectNode();
        node.put("id", step.id);
        node.put("timestamp", time(step.time));
        node.put("location", step.location);
        node.put("country", step.country);
        node.put("carrierMessage", step.carrierMessage);
        return node;
    }

    private static Step current(Shipment shipment) {
        return shipment.steps.get(shipment.steps.size() - 1);
    }

    /** Milliseconds, each later than the last, so that no two steps share a timestamp. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static List<String> texts(JsonNode array) {
        List<String> result = new ArrayList<>();
        array.forEach(node -> result.add(node.asText()));
        return result;
    }

    private static String segment(String path, int index) {
        return URLDecoder.decode(path.substring(1).split("/")[index], StandardCharsets.UTF_8);
    }

    private Reply json(JsonNode node) throws IOException {
        return new Reply(200, mapper.writeValueAsBytes(node));
    }
}
