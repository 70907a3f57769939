/*
 * Runs an HTTP server on the loopback address that keeps mailboxes in memory, one per
 * Authorization value or, once usersOfTokens is set, one per user that a bearer token maps to.
 * Each request goes through handle, which reads the whole body, picks or creates the mailbox and
 * calls route while holding that mailbox's lock; route dispatches on path and method to helpers
 * that read and change the Mailbox maps and build a Reply, and a RuntimeException thrown on the
 * way becomes a 400 carrying its message. Changes to folders and mails raise version counters
 * through touch or foldersVersion, which listFolders and listMails turn into ETags, so a matching
 * If-None-Match is answered with 304. One id counter numbers folders, mails and attachments across
 * all mailboxes. Outside HTTP, mailbox, attach, failSubmissions, pushSubscriptions and
 * takeSentPushes give direct access, the last draining the pushes that Mailbox.add records for
 * subscriptions watching the mail's folder.
 */
package stubs.mailserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mail service's REST API (what {@code MailRetrofitRestInterface} and
 * {@code MailSubmissionRetrofitRestInterface} call), on 127.0.0.1. It keeps one mailbox per
 * Authorization value (i.e. per account token): folders, mails with their headers, flags, bodies
 * and attachments, drafts and sent mails, and serves them back. Folder and mail lists carry ETags
 * and answer 304 when unchanged. Mail URIs are relative ("../../Mail/{id}") as with
 * absoluteURI=false.
 *
 * It also serves the mobile context ({@code GET /MobileMailContext}) that points the app's mail and
 * account info services at this server, and the account info calls (Addresses, whose sender name a POST
 * changes, Quota, SpamSetting).
 *
 * Besides the API it has two helper endpoints: {@code POST /admin/deliver} puts a new mail into
 * the inbox of a mailbox (body: JSON with from, to, subject, text, html; header Authorization
 * names the mailbox) and {@code GET /admin/mailbox} returns a mailbox's folders and mails.
 *
 * Start: {@code bash stubs/mailserver/start.sh [port]} (default 8091). The mail service base URI
 * is then {@code http://127.0.0.1:<port>/mail/}.
 */
public class MailServer {

    public static final int DEFAULT_PORT = 8091;
    private static final String MAIL_PREFIX = "../../Mail/";
    private static final Pattern MAIL_ID = Pattern.compile("Mail/(\\d+)");

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100);
    private final HttpServer server;
    private Function<String, String> userOfToken;

    public MailServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Base URI of the mail service, e.g. http://127.0.0.1:8091/mail/.
     */
    public String mailServiceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mail/";
    }

    public static void main(String[] args) throws IOException {
        MailServer mailServer = new MailServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        mailServer.start();
        System.out.println("Mail server stand-in at " + mailServer.mailServiceUrl());
    }

    // ---- model ----

    /** One folder of a mailbox. */
    public static final class Folder {
        public final long id;
        public String name;
        public final String type;
        public final long parentId;
        public int expireDays;
        long version;

        Folder(long id, String name, String type, long parentId) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.parentId = parentId;
        }
    }

    /** One attachment of a mail. */
    public static final class Attachment {
        public final long id;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Attachment(long id, String filename, String contentType, byte[] data) {
            this.id = id;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One mail of a mailbox. */
    public static final class Mail {
        public final long id;
        public long folderId;
        public String from;
        public List<String> to = new ArrayList<>();
        public List<String> cc = new ArrayList<>();
        public List<String> bcc = new ArrayList<>();
        public String subject;
        public long date;
        public long internalDate;
        public String text;
        public String html;
        public boolean seen;
        public boolean flagged;
        public boolean replied;
        public boolean forwarded;
        /** When set, the server fails to deliver the body (500), as when its store is unavailable. */
        public boolean bodyUnavailable;
        /** The service took it for a shop's mail (an order, a parcel): the header says so. */
        public boolean shopping;
        /** How often the body was asked for as HTML, as the mail view shows it (the list's preview asks for the plain text). */
        public int bodyRequests;
        public final List<Attachment> attachments = new ArrayList<>();

        Mail(long id) {
            this.id = id;
        }

        public String uri() {
            return MAIL_PREFIX + id;
        }
    }

    /** The folders and mails of one account. */
    public final class Mailbox {
        public final Map<Long, Folder> folders = new LinkedHashMap<>();
        public final Map<Long, Mail> mails = new LinkedHashMap<>();
        /** The mailbox owner's address: the user of its tokens, else set by the first delivery addressed to it. */
        public String owner;
        /** Whether the owner's address has PGP on (the account info's addresses report it). */
        public boolean pgpEnabled;
        /** The sender name of the owner's address, as the app last set it (else the address's local part). */
        public String displayName;
        /** Whether the owner has bought ad-free mail (the mobile context then shows no advertising). */
        public boolean adFree;
        long foldersVersion;

        Mailbox() {
            for (String type : new String[]{"INBOX", "DRAFTS", "SENT", "TRASH", "SPAM", "OUTBOX"}) {
                long id = ids.incrementAndGet();
                folders.put(id, new Folder(id, type.substring(0, 1) + type.substring(1).toLowerCase(), type, 0));
            }
        }

        public Folder folderOfType(String type) {
            for (Folder folder : folders.values()) {
                if (type.equals(folder.type)) {
                    return folder;
                }
            }
            return null;
        }

        public List<Mail> mailsIn(long folderId) {
            List<Mail> result = new ArrayList<>();
            for (Mail mail : mails.values()) {
                if (mail.folderId == folderId) {
                    result.add(mail);
                }
            }
            result.sort(Comparator.comparingLong((Mail m) -> m.internalDate).reversed().thenComparing(m -> -m.id));
            return result;
        }

        void touch(long folderId) {
            Folder folder = folders.get(folderId);
            if (folder != null) {
                folder.version++;
            }
            foldersVersion++;
        }

        /**
         * Puts a new mail into the folder; returns it.
         */
        public synchronized Mail add(long folderId, String from, List<String> to, String subject, String text, String html) {
            Mail mail = new Mail(ids.incrementAndGet());
            mail.folderId = folderId;
            mail.from = from;
            mail.to.addAll(to);
            mail.subject = subject;
            mail.text = text;
            mail.html = html;
            mail.date = System.currentTimeMillis();
            mail.internalDate = mail.date + mail.id;
            mails.put(mail.id, mail);
            touch(folderId);
            pushNewMail(this, mail);
            return mail;
        }
    }

    /**
     * Keys the mailboxes by the user that a bearer token was issued to (e.g. the sign-in stand-in's
     * {@code userOf}), as the real service does: every token of one user reaches one mailbox, and
     * {@link #mailbox(String)} also takes the user name.
     */
    public synchronized MailServer usersOfTokens(Function<String, String> userOfToken) {
        this.userOfToken = userOfToken;
        return this;
    }

    /**
     * The mailbox of an Authorization value (created with the standard folders on first use).
     */
    public synchronized Mailbox mailbox(String authorization) {
        String key = authorization == null ? "" : authorization;
        String user = null;
        if (userOfToken != null && key.startsWith("Bearer ")) {
            user = userOfToken.apply(key.substring("Bearer ".length()));
            key = user != null ? user : key;
        }
        Mailbox box = mailboxes.computeIfAbsent(key, k -> new Mailbox());
        if (box.owner == null && user != null) {
            // the signed-in user owns the mailbox of their tokens
            box.owner = user;
        }
        return box;
    }

    // ---- HTTP ----

    private static final class Reply {
        final int code;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private Reply json(int code, JsonNode node) throws IOException {
        return new Reply(code, mapper.writeValueAsBytes(node), "application/json; charset=utf-8");
    }

    private static Reply text(int code, String text, String contentType) {
        return new Reply(code, text.getBytes(StandardCharsets.UTF_8), contentType + "; charset=utf-8");
    }

    private static Reply empty(int code) {
        return new Reply(code, new byte[0], null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Mailbox mailbox = mailbox(exchange.getRequestHeaders().getFirst("Authorization"));
            synchronized (mailbox) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body, mailbox);
            }
        } catch (RuntimeException e) {
            reply = text(400, String.valueOf(e.getMessage()), "text/plain");
        }
        Headers headers = exchange.getResponseHeaders();
        if (reply.contentType != null) {
            headers.set("Content-Type", reply.contentType);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            headers.set(header.getKey(), header.getValue());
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

    private Reply route(String method, URI uri, Headers headers, byte[] body, Mailbox box) throws IOException {
        String path = uri.getRawPath();
        Map<String, List<String>> query = parseForm(uri.getRawQuery());
        if (path.equals("/admin/deliver") && method.equals("POST")) {
            return deliver(box, body);
        }
        if (path.equals("/admin/mailbox") && method.equals("GET")) {
            return json(200, dump(box));
        }
        if (path.equals("/MobileMailContext") && method.equals("GET")) {
            return json(200, withMailPush(mobileContext(headers.getFirst("Host"), box)));
        }
        if (path.startsWith("/mailpush/")) {
            return pushSubscription(box, method, path, query, body);
        }
        if (!path.startsWith("/mail/")) {
            return empty(404);
        }
        String[] p = path.substring("/mail/".length()).split("/");
        String accept = headers.getFirst("Accept");
        String ifNoneMatch = headers.getFirst("If-None-Match");

        if (p[0].equals("Folder")) {
            if (p.length == 1) {
                return method.equals("GET") ? listFolders(box, ifNoneMatch) : createFolder(box, body);
            }
            // a folder may also be named by its type, as the draft sync names the drafts folder ("Folder/DRAFTS/Mail")
            String folderKey = decode(p[1]);
            Folder ofType = folderKey.matches("[A-Z]+") ? box.folderOfType(folderKey) : null;
            long folderId = ofType != null ? ofType.id : Long.parseLong(folderKey);
            Folder folder = box.folders.get(folderId);
            if (folder == null) {
                Reply reply = empty(404);
                reply.headers.put("X-UI-Enhanced-Status", "FLD_NOT_FOUND");
                return reply;
            }
            if (p.length == 2) {
                if (method.equals("DELETE")) {
                    deleteFolder(box, folderId);
                    return empty(204);
                }
                return updateFolder(box, folder, body);
            }
            if (p[2].equals("Mail")) {
                if (method.equals("DELETE")) {
                    for (Mail mail : box.mailsIn(folderId)) {
                        box.mails.remove(mail.id);
                    }
                    box.touch(folderId);
                    return empty(204);
                }
                if (method.equals("POST")) {
                    return storeMessage(box, folderId, body);
                }
                return listMails(box, folder, query, accept, ifNoneMatch);
            }
            return empty(404);
        }
        if (p[0].equals("Mail")) {
            if (p.length >= 2 && p[1].equals("Query")) {
                return search(box, body);
            }
            Mail mail = p.length >= 2 ? box.mails.get(mailId(decode(p[1]))) : null;
            if (mail == null) {
                return empty(404);
            }
            if (p.length == 2) {
                if (method.equals("POST")) {
                    box.mails.remove(mail.id);
                    Reply reply = storeMessage(box, mail.folderId, body);
                    box.touch(mail.folderId);
                    return reply;
                }
                return json(200, header(mail));
            }
            switch (p[2]) {
                case "Body":
                    mail.bodyRequests += accept != null && accept.startsWith("text/plain") ? 0 : 1;
                    if (mail.bodyUnavailable) {
                        return empty(500);
                    }
                    return accept != null && accept.startsWith("text/plain")
                            ? text(200, mail.text == null ? "" : mail.text, "text/plain")
                            : text(200, mail.html != null ? mail.html : "<pre>" + (mail.text == null ? "" : mail.text) + "</pre>", "text/html");
                case "Header":
                    return text(200, "From: " + mail.from + "\r\nTo: " + String.join(", ", mail.to)
                            + "\r\nSubject: " + mail.subject + "\r\n", "text/plain");
                case "Attachment":
                    for (Attachment attachment : mail.attachments) {
                        if (p.length > 3 && String.valueOf(attachment.id).equals(decode(p[3]))) {
                            return new Reply(200, attachment.data, attachment.contentType);
                        }
                    }
                    return empty(404);
                case "mdnSubmissions":
                case "denyMdnSubmissions":
                    return json(200, mapper.createObjectNode());
                default:
                    return empty(404);
            }
        }
        switch (p[0]) {
            case "Addresses": {
                if (method.equals("POST")) {
                    box.displayName = mapper.readTree(body).path("displayName").asText();
                }
                ObjectNode result = mapper.createObjectNode();
                ObjectNode address = result.putArray("addressList").addObject();
                String owner = box.owner != null ? box.owner : "user@127.0.0.1";
                address.put("address", owner);
                address.put("displayName", box.displayName != null ? box.displayName : owner.replaceAll("@.*", ""));
                address.put("type", "PRIMARY");
                address.put("defaultSenderAddress", true);
                address.put("defaultReceiverAddress", true);
                address.put("deletable", false);
                address.put("pgpEnabled", box.pgpEnabled);
                address.putObject("links").putObject("self").put("href", "Addresses/" + owner);
                return json(200, result);
            }
            case "Quota": {
                ObjectNode result = mapper.createObjectNode();
                ObjectNode mailBox = result.putObject("mailBox");
                long used = 0;
                for (Mail mail : box.mails.values()) {
                    used += (mail.text == null ? 0 : mail.text.length()) + (mail.html == null ? 0 : mail.html.length());
                }
                mailBox.putObject("mail").put("currentMailCount", box.mails.size()).put("maxMailCount", 100000);
                mailBox.putObject("size").put("currentSizeBytes", used).put("maxSizeBytes", 1L << 30);
                result.putObject("send").put("maxMailSizeBytes", 20L << 20);
                return json(200, result);
            }
            case "SpamSetting":
                return json(200, mapper.createObjectNode().put("spamMode", "TWO_WAY"));
            case "MailBatchUpdate":
                return batchUpdate(box, mapper.readTree(body));
            case "MailBatchDelete": {
                Map<String, List<String>> form = parseForm(new String(body, StandardCharsets.UTF_8));
                boolean toTrash = "true".equals(first(form, "moveToTrash"));
                Folder trash = box.folderOfType("TRASH");
                for (String mailUri : form.getOrDefault("mailURI", new ArrayList<>())) {
                    Mail mail = box.mails.get(mailId(mailUri));
                    if (mail != null) {
                        box.touch(mail.folderId);
                        if (toTrash && trash != null) {
                            mail.folderId = trash.id;
                            box.touch(trash.id);
                        } else {
                            box.mails.remove(mail.id);
                        }
                    }
                }
                return empty(204);
            }
            case "MarkAsSpam": {
                Map<String, List<String>> form = parseForm(new String(body, StandardCharsets.UTF_8));
                Folder spam = box.folderOfType("SPAM");
                ArrayNode mails = mapper.createArrayNode();
                for (String mailUri : form.getOrDefault("mailURI", new ArrayList<>())) {
                    Mail mail = box.mails.get(mailId(mailUri));
                    if (mail != null && spam != null) {
                        box.touch(mail.folderId);
                        mail.folderId = spam.id;
                        box.touch(spam.id);
                        mails.add(header(mail));
                    }
                }
                ObjectNode result = mapper.createObjectNode();
                result.set("mail", mails);
                result.put("totalCount", mails.size());
                return json(200, result);
            }
            case "MailSubmission":
                return submit(box, body);
            default:
                return empty(404);
        }
    }

    /**
     * The mobile context: where the mail and account info services are (this server), the PGP services (the key
     * server stand-in at the system property pgp.server.url), the cloud storage (cloud.server.url), the news services (stubs.news.NewsServer at the
     * system property news.server.url) and the token scope of each; advertising is shown unless the mailbox is
     * {@link Mailbox#adFree}.
     */
    private ObjectNode mobileContext(String host, Mailbox box) {
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/mail/";
        ObjectNode context = mapper.createObjectNode();
        context.put("paymail", false);
        context.put("showAdvertising", String.valueOf(!box.adFree));
        ObjectNode mailInfo = context.putObject("mailInfo");
        mailInfo.put("baseURI", base);
        mailInfo.put("mailSubmissionURI", base + "MailSubmission");
        mailInfo.put("at-hint", "mail");
        ObjectNode accountInfo = context.putObject("mailAccountInfo");
        accountInfo.put("serviceURI", base);
        accountInfo.put("baseURI", base);
        accountInfo.put("at-hint", "mailaccount");
        ObjectNode scopes = context.putObject("at-scopes");
        scopes.put("mail", "mail_full");
        scopes.put("mailaccount", "mail_account_info");
        // track and trace, the permission center and the consent service: stubs.trackandtrace.TrackAndTraceServer at
        // trackandtrace.server.url, stubs.permissions.PermissionServer at permission.server.url, stubs.traco.TracoServer
        // at traco.server.url
        String tnt = System.getProperty("trackandtrace.server.url", "http://127.0.0.1:8095/");
        context.putObject("TrackAndTraceV2").put("baseURI", tnt + "trackandtrace/").put("at-hint", "trackandtrace")
                .put("isActive", "true");
        context.putObject("Orders").put("isActive", "true");
        scopes.put("trackandtrace", "trackandtrace");
        String permissions = System.getProperty("permission.server.url", "http://127.0.0.1:8096/");
        context.putObject("PermissionCenter").put("baseURI", permissions + "permissions/").put("at-hint", "permissions");
        scopes.put("permissions", "permissions");
        String traco = System.getProperty("traco.server.url", "http://127.0.0.1:8097/");
        context.putObject("Traco").put("baseURI", traco + "traco/").put("at-hint", "traco");
        scopes.put("traco", "traco");
        // the permission play-out's web page, which the app opens in its web view (no stand-in serves it)
        context.putObject("PermissionPlayoutPlatform").put("landingURI", permissions + "playout/").put("at-hint", "ppp");
        scopes.put("ppp", "ppp");
        String pgp = System.getProperty("pgp.server.url", "http://127.0.0.1:8093/");
        ObjectNode pgpService = context.putObject("PGP");
        pgpService.put("serviceURI", pgp + "pgp/");
        pgpService.put("baseURI", pgp + "pgp/");
        pgpService.put("at-hint", "pgp");
        pgpService.put("pgpAccountId", "pgp-" + server.getAddress().getPort());
        ObjectNode pgpDirectory = context.putObject("PGPDirectory");
        pgpDirectory.put("baseURI", pgp + "pgpdirectory/");
        pgpDirectory.put("at-hint", "pgp");
        scopes.put("pgp", "pgp");
        // the cloud storage (RestFS, link shares, monitoring logs): stubs.cloud.CloudServer at cloud.server.url
        String cloud = System.getProperty("cloud.server.url", "http://127.0.0.1:8089/");
        context.putObject("RestFS").put("serviceURI", cloud + "restfs/").put("baseURI", cloud + "restfs/")
                .put("at-hint", "restfs");
        context.putObject("Sharing").put("sharingURI", cloud + "share/<osServiceId>/<token>");
        context.putObject("APM").put("baseURI", cloud + "monitoring");
        scopes.put("restfs", "restfs");
        // services this account does not have: present, without a base URI
        context.putObject("MobSI").putObject("UserData").put("accountId", "");
        for (String none : new String[] {"Interception", "MailPush", "contactInfo",
                "EmigService", "TrustedDialog"}) {
            context.putObject(none);
        }
        String news = System.getProperty("news.server.url", "http://127.0.0.1:8094/");
        context.putObject("News").put("baseURI", news + "news/").put("at-hint", "news");
        context.putObject("NewsPush").put("baseURI", news + "news/").put("at-hint", "news");
        scopes.put("news", "news");
        return context;
    }

    private Reply listFolders(Mailbox box, String ifNoneMatch) throws IOException {
        String etag = "\"f" + box.foldersVersion + "\"";
        if (etag.equals(ifNoneMatch)) {
            return empty(304);
        }
        ArrayNode list = mapper.createArrayNode();
        for (Folder folder : box.folders.values()) {
            if (!box.folders.containsKey(folder.parentId)) {
                list.add(folderJson(box, folder));
            }
        }
        ObjectNode result = mapper.createObjectNode();
        result.put("foldersURI", "Folder");
        result.set("folder", list);
        Reply reply = json(200, result);
        reply.headers.put("ETag", etag);
        return reply;
    }

    private ObjectNode folderJson(Mailbox box, Folder folder) {
        ObjectNode node = mapper.createObjectNode();
        node.put("folderIdentifier", String.valueOf(folder.id));
        node.put("folderURI", "Folder/" + folder.id);
        node.put("mailsURI", "Folder/" + folder.id + "/Mail");
        node.put("removalUri", "Folder/" + folder.id + "/Mail");
        List<Mail> mails = box.mailsIn(folder.id);
        int unread = 0;
        long size = 0;
        for (Mail mail : mails) {
            unread += mail.seen ? 0 : 1;
            size += (mail.text == null ? 0 : mail.text.length()) + (mail.html == null ? 0 : mail.html.length());
        }
        ObjectNode quota = node.putObject("quota");
        quota.put("usedBytes", size);
        quota.put("unreadMessages", unread);
        quota.put("totalMessages", mails.size());
        ObjectNode attribute = node.putObject("attribute");
        attribute.put("folderName", folder.name);
        attribute.put("folderFullname", fullName(box, folder));
        // the user's own folders are of a type no special folder has (the app reads every folder's type)
        attribute.put("folderType", folder.type != null ? folder.type : "USER");
        attribute.put("expireDays", folder.expireDays);
        attribute.putArray("flags");
        attribute.put("systemFolder", folder.type != null);
        attribute.put("pop3Include", false);
        ObjectNode subfolders = node.putObject("folders");
        subfolders.put("foldersURI", "Folder/" + folder.id + "/Folder");
        ArrayNode children = subfolders.putArray("folder");
        for (Folder child : box.folders.values()) {
            if (child.parentId == folder.id && child.id != folder.id) {
                children.add(folderJson(box, child));
            }
        }
        return node;
    }

    private String fullName(Mailbox box, Folder folder) {
        Folder parent = box.folders.get(folder.parentId);
        return parent == null ? folder.name : fullName(box, parent) + "/" + folder.name;
    }

    private Reply createFolder(Mailbox box, byte[] body) throws IOException {
        JsonNode request = mapper.readTree(body);
        String name = request.path("folderName").asText(null);
        if (name == null || name.isEmpty()) {
            return empty(400);
        }
        long parentId = 0;
        String parentUri = request.path("parentFolderURI").asText("");
        if (!parentUri.isEmpty()) {
            parentId = Long.parseLong(parentUri.replaceAll(".*/", ""));
        }
        long id = ids.incrementAndGet();
        Folder folder = new Folder(id, name, null, parentId);
        box.folders.put(id, folder);
        box.foldersVersion++;
        return json(201, folderJson(box, folder));
    }

    private Reply updateFolder(Mailbox box, Folder folder, byte[] body) throws IOException {
        JsonNode request = mapper.readTree(body);
        if (request.has("folderName")) {
            folder.name = request.get("folderName").asText();
        }
        if (request.has("expireDays")) {
            folder.expireDays = request.get("expireDays").asInt();
        }
        box.foldersVersion++;
        return json(200, folderJson(box, folder));
    }

    private void deleteFolder(Mailbox box, long folderId) {
        for (Folder child : new ArrayList<>(box.folders.values())) {
            if (child.parentId == folderId) {
                deleteFolder(box, child.id);
            }
        }
        for (Mail mail : box.mailsIn(folderId)) {
            box.mails.remove(mail.id);
        }
        box.folders.remove(folderId);
        box.foldersVersion++;
    }

    /**
     * Newest first; "amount" limits the page; each "condition" of the form "internalDate&lt;X"
     * keeps the older mails only (for loading more). Accept text/uri-list gives the URIs only.
     */
    private Reply listMails(Mailbox box, Folder folder, Map<String, List<String>> query, String accept,
                            String ifNoneMatch) throws IOException {
        String etag = "\"m" + folder.id + "-" + folder.version + "\"";
        if (etag.equals(ifNoneMatch)) {
            return empty(304);
        }
        List<Mail> mails = box.mailsIn(folder.id);
        int total = mails.size();
        int unread = 0;
        for (Mail mail : mails) {
            unread += mail.seen ? 0 : 1;
        }
        for (String condition : query.getOrDefault("condition", new ArrayList<>())) {
            Matcher before = Pattern.compile("internalDate<(\\d+)").matcher(condition);
            if (before.find()) {
                long limit = Long.parseLong(before.group(1));
                mails.removeIf(m -> m.internalDate >= limit);
            }
        }
        String amount = first(query, "amount");
        if (amount != null && mails.size() > Integer.parseInt(amount)) {
            mails = mails.subList(0, Integer.parseInt(amount));
        }
        Reply reply;
        if (accept != null && accept.startsWith("text/uri-list")) {
            StringBuilder sb = new StringBuilder();
            for (Mail mail : mails) {
                sb.append(mail.uri()).append("\r\n");
            }
            reply = text(200, sb.toString(), "text/uri-list");
        } else {
            ObjectNode result = mapper.createObjectNode();
            ArrayNode list = result.putArray("mail");
            for (Mail mail : mails) {
                list.add(header(mail));
            }
            result.put("totalCount", total);
            result.put("unreadCount", unread);
            reply = json(200, result);
        }
        reply.headers.put("ETag", etag);
        return reply;
    }

    private ObjectNode header(Mail mail) {
        ObjectNode node = mapper.createObjectNode();
        node.put("mailURI", mail.uri());
        node.put("mailBodyURI", mail.uri() + "/Body");
        ObjectNode header = node.putObject("mailHeader");
        header.put("from", mail.from);
        strings(header.putArray("to"), mail.to);
        strings(header.putArray("cc"), mail.cc);
        strings(header.putArray("bcc"), mail.bcc);
        header.put("subject", mail.subject);
        header.put("priority", 3);
        header.put("date", mail.date);
        ObjectNode attribute = node.putObject("attribute");
        attribute.put("internalDate", mail.internalDate);
        attribute.put("folderIdentifier", String.valueOf(mail.folderId));
        attribute.put("hasHtmlDisplayPart", mail.html != null);
        attribute.put("hasDisplayParts", mail.html != null || mail.text != null);
        // PGP: a text body that is an armored message is inline PGP; an attached key makes a key mail
        if (mail.text != null && mail.text.trim().startsWith("-----BEGIN PGP MESSAGE-----")) {
            attribute.put("pgpType", "pgp/inline");
        } else if (mail.attachments.stream().anyMatch(a -> a.contentType.startsWith("application/pgp-keys"))) {
            attribute.put("pgpType", "pgp/keys");
        }
        ArrayNode attachments = node.putObject("attachments").putArray("attachment");
        for (Attachment attachment : mail.attachments) {
            ObjectNode a = attachments.addObject();
            a.put("attachmentURI", mail.uri() + "/Attachment/" + attachment.id);
            a.put("temporaryURIfactoryURI", mail.uri() + "/Attachment/" + attachment.id + "/TemporaryURI");
            a.put("filename", attachment.filename);
            a.put("contentType", attachment.contentType);
            a.put("estimatedSize", attachment.data.length);
            a.put("inline", false);
        }
        node.put("seen", mail.seen);
        node.put("flagged", mail.flagged);
        node.put("replied", mail.replied);
        node.put("forwarded", mail.forwarded);
        node.put("shopping", mail.shopping);
        return node;
    }

    private static void strings(ArrayNode array, List<String> values) {
        for (String value : values) {
            array.add(value);
        }
    }

    /**
     * Flag changes ({"mailURIs":[..], "read"|"flagged"|"replied"|"forwarded": bool}) and moves
     * ({"folderURI":"/Folder/{id}"} or {"folderType":"TRASH"}); per mail status 200 or 404.
     */
    private Reply batchUpdate(Mailbox box, JsonNode request) throws IOException {
        Folder target = null;
        if (request.hasNonNull("folderURI")) {
            target = box.folders.get(Long.parseLong(request.get("folderURI").asText().replaceAll(".*/", "")));
            if (target == null) {
                Reply reply = empty(404);
                reply.headers.put("X-UI-Enhanced-Status", "FLD_NOT_FOUND");
                return reply;
            }
        } else if (request.hasNonNull("folderType")) {
            target = box.folderOfType(request.get("folderType").asText());
        }
        ObjectNode result = mapper.createObjectNode();
        for (JsonNode uriNode : request.path("mailURIs")) {
            long id = mailId(uriNode.asText());
            Mail mail = box.mails.get(id);
            ObjectNode status = result.putObject(String.valueOf(id));
            if (mail == null) {
                status.put("status", 404);
                status.put("detail", "not found");
                continue;
            }
            box.touch(mail.folderId);
            if (request.has("read")) {
                mail.seen = request.get("read").asBoolean();
            }
            if (request.has("flagged")) {
                mail.flagged = request.get("flagged").asBoolean();
            }
            if (request.has("replied")) {
                mail.replied = request.get("replied").asBoolean();
            }
            if (request.has("forwarded")) {
                mail.forwarded = request.get("forwarded").asBoolean();
            }
            if (target != null) {
                mail.folderId = target.id;
                box.touch(target.id);
            }
            status.put("status", 200);
            status.put("detail", "ok");
        }
        return json(200, result);
    }

    /**
     * Stores a message sent as the app's JSON (mailHeader, plaintextBody, htmlBody, attachments
     * with base64data) into the folder; answers with its URI in Location.
     */
    private Reply storeMessage(Mailbox box, long folderId, byte[] body) throws IOException {
        JsonNode request = mapper.readTree(body);
        JsonNode header = request.path("mailHeader");
        Mail mail = box.add(folderId, header.path("from").asText(null), list(header.path("to")),
                header.path("subject").asText(""), request.path("plaintextBody").asText(null),
                request.path("htmlBody").asText(null));
        mail.cc = list(header.path("cc"));
        mail.bcc = list(header.path("bcc"));
        mail.seen = true;
        for (JsonNode attachment : request.path("attachments")) {
            if (attachment.hasNonNull("base64data")) {
                mail.attachments.add(new Attachment(ids.incrementAndGet(), attachment.path("filename").asText("attachment"),
                        attachment.path("contentType").asText("application/octet-stream"),
                        Base64.getMimeDecoder().decode(attachment.get("base64data").asText())));
            }
        }
        Reply reply = json(201, header(mail));
        reply.headers.put("Location", mail.uri());
        return reply;
    }

    /**
     * A sent mail lands in the sender's Sent folder. The answer is the submission's event stream:
     * "event: success", or "event: error" with the code and the status (INVALID_ADDRS when a
     * recipient is no mail address, nothing is stored then).
     */
    private Reply submit(Mailbox box, byte[] body) throws IOException {
        if (submissionError != null) {
            return submissionError;
        }
        JsonNode header = mapper.readTree(body).path("mailHeader");
        for (String field : new String[]{"to", "cc", "bcc"}) {
            for (String recipient : list(header.path(field))) {
                if (!recipient.matches(".*[^@\\s<]+@[^@\\s>]+\\.[^@\\s>]+.*")) {
                    return text(200, "event: error\ndata: 400\ndata: INVALID_ADDRS\n\n", "text/event-stream");
                }
            }
        }
        Reply stored = storeMessage(box, box.folderOfType("SENT").id, body);
        Reply reply = text(200, "event: success\ndata: " + stored.headers.get("Location") + "\n\n", "text/event-stream");
        reply.headers.putAll(stored.headers);
        return reply;
    }

    private Reply deliver(Mailbox box, byte[] body) throws IOException {
        JsonNode request = mapper.readTree(body);
        if (box.owner == null && request.path("to").size() > 0) {
            box.owner = request.path("to").get(0).asText();
        }
        Mail mail = box.add(box.folderOfType("INBOX").id, request.path("from").asText(null), list(request.path("to")),
                request.path("subject").asText(""), request.path("text").asText(null), request.path("html").asText(null));
        return json(201, header(mail));
    }

    /**
     * The mails matching every "condition" of the query: "mail.id.in:1,2" (ids), "mail.attribute.
     * isFlagged:true|false", "mail.text:word" (in subject or sender), "mail.header:from,to,subject:word" (in
     * the named header fields); unknown conditions match
     * nothing. Newest first, from "offset", at most "amount"; totalCount and unreadCount count all
     * matches.
     */
    private Reply search(Mailbox box, byte[] body) throws IOException {
        JsonNode request = mapper.readTree(body);
        List<String> conditions = list(request.path("condition"));
        List<Mail> matches = new ArrayList<>();
        for (Mail mail : box.mails.values()) {
            boolean match = !conditions.isEmpty();
            for (String condition : conditions) {
                match &= matches(mail, condition);
            }
            if (match) {
                matches.add(mail);
            }
        }
        matches.sort(Comparator.comparingLong((Mail m) -> m.internalDate).reversed());
        int unread = 0;
        for (Mail mail : matches) {
            unread += mail.seen ? 0 : 1;
        }
        int offset = Math.min(request.path("offset").asInt(0), matches.size());
        int amount = request.hasNonNull("amount") ? request.get("amount").asInt() : matches.size();
        ObjectNode result = mapper.createObjectNode();
        ArrayNode list = result.putArray("mail");
        for (Mail mail : matches.subList(offset, Math.min(matches.size(), offset + Math.max(0, amount)))) {
            ObjectNode header = header(mail);
            // search results name mails by id only; the client adds the relative prefix
            header.put("mailURI", String.valueOf(mail.id));
            header.put("mailBodyURI", mail.id + "/Body");
            list.add(header);
        }
        result.put("totalCount", matches.size());
        result.put("unreadCount", unread);
        return json(200, result);
    }

    private static boolean matches(Mail mail, String condition) {
        int colon = condition.indexOf(':');
        String key = colon < 0 ? condition : condition.substring(0, colon);
        String value = colon < 0 ? "" : condition.substring(colon + 1);
        switch (key) {
            case "mail.id.in":
                for (String id : value.split(",")) {
                    if (!id.trim().isEmpty() && mailId(id) == mail.id) {
                        return true;
                    }
                }
                return false;
            case "mail.attribute.isFlagged":
                return mail.flagged == Boolean.parseBoolean(value);
            case "mail.text":
                String text = value.toLowerCase();
                return (mail.subject != null && mail.subject.toLowerCase().contains(text))
                        || (mail.from != null && mail.from.toLowerCase().contains(text));
            case "mail.header": {
                // "mail.header:from,to,subject:word": the word in any of the named header fields
                int fieldsEnd = value.indexOf(':');
                String word = value.substring(fieldsEnd + 1).toLowerCase();
                for (String field : value.substring(0, Math.max(0, fieldsEnd)).split(",")) {
                    List<String> values = field.equals("from") ? Collections.singletonList(mail.from)
                            : field.equals("subject") ? Collections.singletonList(mail.subject)
                            : field.equals("to") ? mail.to : field.equals("cc") ? mail.cc
                            : field.equals("bcc") ? mail.bcc : Collections.<String>emptyList();
                    for (String v : values) {
                        if (v != null && v.toLowerCase().contains(word)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    private ObjectNode dump(Mailbox box) {
        ObjectNode result = mapper.createObjectNode();
        ArrayNode folders = result.putArray("folders");
        for (Folder folder : box.folders.values()) {
            folders.add(folderJson(box, folder));
        }
        ArrayNode mails = result.putArray("mails");
        for (Mail mail : box.mails.values()) {
            mails.add(header(mail));
        }
        return result;
    }

    // ---- new-mail push (added for the maildetails part: push registration and the pushes it yields) ----

    /** One device registration of a mailbox: the account, the device's callback URN, the folder ids watched. */
    public static final class PushSubscription {
        public final String accountId;
        public final String type;
        public final String callbackURI;
        public final List<String> folderIds;

        PushSubscription(String accountId, String type, String callbackURI, List<String> folderIds) {
            this.accountId = accountId;
            this.type = type;
            this.callbackURI = callbackURI;
            this.folderIds = folderIds;
        }
    }

    private final Map<Mailbox, List<PushSubscription>> pushSubscriptions = new HashMap<>();
    private final List<Map<String, String>> sentPushes = new ArrayList<>();

    /** The mobile context with the mail push service (this server, under /mailpush/) and its token scope. */
    private ObjectNode withMailPush(ObjectNode context) {
        ObjectNode mailPush = context.putObject("MailPush");
        mailPush.put("baseURI", context.path("mailInfo").path("baseURI").asText().replace("/mail/", "/mailpush/"));
        mailPush.put("at-hint", "mailpush");
        ((ObjectNode) context.get("at-scopes")).put("mailpush", "mail_push");
        return context;
    }

    /**
     * POST Subscription (JSON accountId, type, callbackURI, folderIds "1,2") registers a device (204);
     * DELETE Subscription?instanceId=URN removes that device's registrations (204).
     */
    private Reply pushSubscription(Mailbox box, String method, String path, Map<String, List<String>> query, byte[] body)
            throws IOException {
        if (!path.equals("/mailpush/Subscription")) {
            return empty(404);
        }
        synchronized (pushSubscriptions) {
            List<PushSubscription> subscriptions = pushSubscriptions.computeIfAbsent(box, b -> new ArrayList<>());
            if (method.equals("POST")) {
                JsonNode request = mapper.readTree(body);
                String callback = request.path("callbackURI").asText("");
                if (request.path("accountId").asText("").isEmpty() || callback.isEmpty()) {
                    return text(400, "accountId and callbackURI are required", "text/plain");
                }
                List<String> folderIds = new ArrayList<>();
                for (String id : request.path("folderIds").asText("").split(",")) {
                    if (!id.trim().isEmpty()) {
                        folderIds.add(id.trim());
                    }
                }
                subscriptions.removeIf(s -> s.callbackURI.equals(callback));
                subscriptions.add(new PushSubscription(request.path("accountId").asText(),
                        request.path("type").asText("MAIL"), callback, folderIds));
                return empty(204);
            }
            if (method.equals("DELETE")) {
                String instance = first(query, "instanceId");
                subscriptions.removeIf(s -> s.callbackURI.equals(instance));
                return empty(204);
            }
        }
        return empty(405);
    }

    /** The registrations of the mailbox of an Authorization value. */
    public List<PushSubscription> pushSubscriptions(String authorization) {
        synchronized (pushSubscriptions) {
            return new ArrayList<>(pushSubscriptions.getOrDefault(mailbox(authorization), new ArrayList<>()));
        }
    }

    /**
     * A new mail in a watched folder sends each registered device a push: its data (type, folderId,
     * clientId) plus the callbackURI it goes to.
     */
    private void pushNewMail(Mailbox box, Mail mail) {
        synchronized (pushSubscriptions) {
            for (PushSubscription subscription : pushSubscriptions.getOrDefault(box, new ArrayList<>())) {
                if (subscription.folderIds.contains(String.valueOf(mail.folderId))) {
                    Map<String, String> push = new LinkedHashMap<>();
                    push.put("type", subscription.type);
                    push.put("folderId", String.valueOf(mail.folderId));
                    push.put("clientId", subscription.accountId);
                    push.put("callbackURI", subscription.callbackURI);
                    sentPushes.add(push);
                }
            }
        }
    }

    // ---- refused submissions (added for the compose part: the send path's error branches) ----

    private Reply submissionError;

    /**
     * Makes every following submission fail, until called with 0: an httpCode other than 200 is
     * answered as that HTTP status; 200 answers the event stream "event: error" with the code
     * errorCode and the status (e.g. 400 and INVALID_ADDRS). Nothing is stored while it fails.
     */
    public synchronized void failSubmissions(int httpCode, int errorCode, String status) {
        if (httpCode == 0) {
            submissionError = null;
        } else if (httpCode != 200) {
            submissionError = empty(httpCode);
        } else {
            submissionError = text(200, "event: error\ndata: " + errorCode + "\ndata: " + status + "\n\n", "text/event-stream");
        }
    }

    /** Attaches a file to a mail (as a sender's mail program would have); returns it. */
    public Attachment attach(Mail mail, String filename, String contentType, byte[] data) {
        Attachment attachment = new Attachment(ids.incrementAndGet(), filename, contentType, data);
        mail.attachments.add(attachment);
        return attachment;
    }

    /** The pushes sent since the last call (what the push service would hand to the devices). */
    public List<Map<String, String>> takeSentPushes() {
        synchronized (pushSubscriptions) {
            List<Map<String, String>> pushes = new ArrayList<>(sentPushes);
            sentPushes.clear();
            return pushes;
        }
    }

    // ---- helpers ----

    private List<String> list(JsonNode array) {
        List<String> values = new ArrayList<>();
        for (Iterator<JsonNode> it = array.elements(); it.hasNext(); ) {
            values.add(it.next().asText());
        }
        return values;
    }

    /**
     * The numeric id of a mail named as "../../Mail/12", "Mail/12/Body" or "12".
     */
    static long mailId(String value) {
        Matcher matcher = MAIL_ID.matcher(value);
        if (matcher.find()) {
            return Long.parseLong(matcher.group(1));
        }
        return Long.parseLong(value.trim());
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
