// STAND-IN for the app's account server, which can't be had: a small replacement with exactly the
// routes the app's client (com.briverex.ticker.api) calls. Data lives in memory, per user (by the
// "token" header). WeChat login is a sign-in stand-in: any code signs in the user kept for that code.
// Premium is answered from stored data only (none unless set); no route marks an order paid.
// Answers are the envelope {code, message, data: [...]} (code 0 = success), except GET /labels
// (a bare array) and the /oss file store (PUT stores a file, GET serves it back). Sharing needs no sign-in.
// It also serves the app's web pages in their plainest form: generated placeholder pages (/pages/*.html),
// solid-colour images (/images/...), and each shared moment's page (/share/{id}, with the JS function
// getSelectedIndex() the app calls) and event page (/share/{id}/event/{index}).
// Run: java server.AccountServer [port]  (listens on 127.0.0.1, default port 8765).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountServer {

    public static final int DEFAULT_PORT = 8765;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    /** One signed-in user's data. */
    public static class Account {
        public final JsonObject user = new JsonObject();
        public JsonObject deviceInfo;
        public JsonObject premium;
        public final Map<String, JsonObject> moments = new LinkedHashMap<>();
        public final Map<String, List<String>> labels = new LinkedHashMap<>();
        public final List<JsonObject> orders = new ArrayList<>();
    }

    public final Map<String, Account> accountsByCode = new HashMap<>();
    public final Map<String, Account> accountsByToken = new HashMap<>();
    /** Moment uuid -> the account that owns it. */
    public final Map<String, Account> momentOwners = new HashMap<>();
    public final Map<String, JsonObject> sharedWeb = new HashMap<>();
    public final Map<String, JsonArray> shareCodes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    public final JsonArray plans = new JsonArray();
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final String signKey = UUID.randomUUID().toString().replace("-", "");
    HttpServer http;
    int nextUserId = 1;

    public static void main(String[] args) throws IOException {
        AccountServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Account server stand-in listening on http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    public static AccountServer start(int port) throws IOException {
        AccountServer server = new AccountServer();
        server.plan(1, 6, "6", "8", "月", "MONTH");
        server.plan(2, 30, "30", "48", "一年", "YEAR");
        server.plan(3, 68, "68", "98", "永久", "PERMANENT");
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    void plan(long id, int fee, String price, String originalPrice, String duration, String durationType) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("fee", fee);
        p.addProperty("price", price);
        p.addProperty("originalPrice", originalPrice);
        p.addProperty("duration", duration);
        p.addProperty("durationType", durationType);
        plans.add(p);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/oss/") && method.equals("GET")) {
                byte[] file = files.get(path);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, fileTypes.get(path), file);
                return;
            }
            if (path.equals("/user/wechat/login") && method.equals("POST")) {
                login(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                return;
            }
            if (method.equals("GET") && (path.startsWith("/pages/") || path.startsWith("/images/") || path.startsWith("/share/"))) {
                web(ex, path);
                return;
            }
            Account account = accountsByToken.get(ex.getRequestHeaders().getFirst("token"));
            if (account == null && !path.startsWith("/moments/share/")) {
                json(ex, 401, result(401, "not signed in", new JsonArray()));
                return;
            }
            route(ex, account, method + " " + path, body);
        } catch (RuntimeException e) {
            envelope(ex, 400, String.valueOf(e.getMessage()), new JsonArray());
        }
    }

    void route(HttpExchange ex, Account account, String route, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        if (route.startsWith("PUT /oss/")) {
            String path = ex.getRequestURI().getPath();
            files.put(path, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            fileTypes.put(path, type == null ? "application/octet-stream" : type);
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        switch (route) {
            case "POST /user/nick":
                account.user.addProperty("nick", form(text).get("nick"));
                ok(ex, new JsonArray());
                break;
            case "GET /user/premium":
                ok(ex, list(account.premium));
                break;
            case "GET /premium/plans":
                ok(ex, plans);
                break;
            case "POST /wechat/pay/premium/unified":
                payOrder(ex, account, form(text));
                break;
            case "GET /moments":
                ok(ex, values(account.moments.values()));
                break;
            case "POST /moments":
                uploadMoments(ex, account, JsonParser.parseString(text).getAsJsonArray());
                break;
            case "POST /moments/delete":
                for (JsonElement m : JsonParser.parseString(text).getAsJsonArray()) {
                    String uuid = m.getAsJsonObject().get("uuid").getAsString();
                    account.moments.remove(uuid);
                    momentOwners.remove(uuid, account);
                    account.labels.values().forEach(uuids -> uuids.remove(uuid));
                }
                ok(ex, new JsonArray());
                break;
            case "POST /moments/share/web": {
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                sharedWeb.put(id, JsonParser.parseString(text).getAsJsonObject());
                ok(ex, list(id));
                break;
            }
            case "POST /moments/share/code": {
                String code;
                do {
                    code = String.valueOf(100000 + random.nextInt(900000));
                } while (shareCodes.containsKey(code));
                shareCodes.put(code, JsonParser.parseString(text).getAsJsonArray());
                ok(ex, list(code));
                break;
            }
            case "GET /moments/share/code": {
                JsonArray shared = shareCodes.get(query(ex).get("code"));
                if (shared == null) envelope(ex, 404, "share code not found", new JsonArray());
                else ok(ex, shared);
                break;
            }
            case "GET /labels": {
                JsonArray labels = new JsonArray();
                account.labels.forEach((name, uuids) -> labels.add(label(account, name, uuids)));
                json(ex, 200, labels);
                break;
            }
            case "POST /labels":
                for (JsonElement l : JsonParser.parseString(text).getAsJsonArray()) {
                    List<String> uuids = new ArrayList<>();
                    for (JsonElement m : l.getAsJsonObject().getAsJsonArray("moments")) {
                        String uuid = m.getAsJsonObject().get("uuid").getAsString();
                        Account owner = momentOwners.get(uuid);
                        if (owner != null && owner != account) continue;
                        if (owner == null) store(account, m.getAsJsonObject());
                        uuids.add(uuid);
                    }
                    account.labels.put(l.getAsJsonObject().get("name").getAsString(), uuids);
                }
                ok(ex, new JsonArray());
                break;
            case "POST /labels/delete": {
                String name = form(text).get("name");
                List<String> uuids = account.labels.remove(name);
                ok(ex, uuids == null ? new JsonArray() : list(label(account, name, uuids)));
                break;
            }
            default:
                envelope(ex, 404, "no route " + route, new JsonArray());
        }
    }

    static final Map<String, String> PAGES = Map.of("help", "Help", "agreement", "User agreement",
            "privacy", "Privacy policy", "license", "Licence", "alert-guide", "Reminder guide");
    static final String[] STYLES = {"#F2BA6B", "#78C4F6", "#71CA80"};

    void web(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        String html = null;
        if (p.length == 3 && p[1].equals("pages") && p[2].endsWith(".html")) {
            String title = PAGES.get(p[2].substring(0, p[2].length() - 5));
            if (title != null) html = "<h1>" + title + "</h1><p>" + title + ".</p>";
        } else if (path.matches("/images/(screenshot\\.png|birthday\\.jpg|template/[1-6]\\.jpg)")) {
            BufferedImage img = new BufferedImage(480, 300, BufferedImage.TYPE_INT_RGB);
            int[] rgb = new int[480 * 300];
            Arrays.fill(rgb, 0x808080 | (path.hashCode() & 0x7F7F7F));
            img.setRGB(0, 0, 480, 300, rgb, 0, 480);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String format = path.endsWith(".png") ? "png" : "jpeg";
            ImageIO.write(img, format, out);
            send(ex, 200, "image/" + format, out.toByteArray());
            return;
        } else if (p.length >= 3 && p[1].equals("share") && sharedWeb.containsKey(p[2])) {
            JsonObject m = sharedWeb.get(p[2]);
            String card = "<h1>" + text(m, "name") + "</h1><p>" + text(m, "solarDate") + "</p><p>" + text(m, "note") + "</p>"
                    + (m.has("image") && !m.get("image").isJsonNull() ? "<img width=\"100%\" src=\"" + text(m, "image") + "\">" : "");
            if (p.length == 3) {
                StringBuilder b = new StringBuilder("<div id=\"card\" style=\"background:" + STYLES[0] + "\">" + card + "</div>");
                for (int i = 0; i < STYLES.length; i++) {
                    b.append("<button style=\"background:").append(STYLES[i]).append("\" onclick=\"select(").append(i).append(")\">")
                            .append(i + 1).append("</button>");
                }
                html = b.append("<script>var selected = 0; var styles = ['").append(String.join("','", STYLES))
                        .append("'];function select(i) { selected = i; document.getElementById('card').style.background = styles[i]; }")
                        .append("function getSelectedIndex() { return selected; }</script>").toString();
            } else if (p.length == 5 && p[3].equals("event") && p[4].matches("[0-9]")) {
                int style = Math.min(Integer.parseInt(p[4]), STYLES.length - 1);
                html = "<div style=\"background:" + STYLES[style] + "\">" + card + "</div>";
            }
        }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The value at key as a string, "" when missing or null. */
    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String text(JsonObject o, String key) {
        return string(o, key).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Any code signs in: the same code always gives the same user, each sign-in a new token. */
    void login(HttpExchange ex, JsonObject request) throws IOException {
        String code = string(request, "code");
        if (code.isEmpty()) {
            envelope(ex, 400, "missing code", new JsonArray());
            return;
        }
        Account account = accountsByCode.computeIfAbsent(code, c -> {
            Account a = new Account();
            int id = nextUserId++;
            a.user.addProperty("id", id);
            a.user.addProperty("nick", "WeChat user " + id);
            a.user.addProperty("avatar", "");
            a.user.addProperty("createAt", OffsetDateTime.now().format(ISO));
            return a;
        });
        if (request.has("deviceInfo") && request.get("deviceInfo").isJsonObject()) {
            account.deviceInfo = request.getAsJsonObject("deviceInfo");
        }
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        JsonObject user = account.user.deepCopy();
        user.addProperty("token", token);
        ok(ex, list(user));
    }

    /** Records an unpaid order and answers the signed app-pay request for it. */
    void payOrder(HttpExchange ex, Account account, Map<String, String> form) throws IOException {
        JsonObject plan = null;
        for (JsonElement p : plans) {
            if (p.getAsJsonObject().get("id").getAsString().equals(form.get("planId"))) plan = p.getAsJsonObject();
        }
        if (plan == null || !plan.get("fee").getAsString().equals(form.get("amount"))) {
            envelope(ex, 400, "unknown plan or wrong amount", new JsonArray());
            return;
        }
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        JsonObject order = new JsonObject();
        order.addProperty("prepayId", prepayId);
        order.addProperty("planId", plan.get("id").getAsLong());
        order.addProperty("amount", plan.get("fee").getAsInt());
        order.addProperty("paid", false);
        order.addProperty("createAt", OffsetDateTime.now().format(ISO));
        account.orders.add(order);
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appid", System.getProperty("wechat.appId", "YOUR_WECHAT_APP_ID"));
        fields.put("partnerid", System.getProperty("wechat.partnerId", "stand-in"));
        fields.put("prepayid", prepayId);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        JsonObject result = new JsonObject();
        result.addProperty("appId", fields.get("appid"));
        result.addProperty("partnerId", fields.get("partnerid"));
        result.addProperty("prepayId", prepayId);
        result.addProperty("packageValue", fields.get("package"));
        result.addProperty("nonceStr", fields.get("noncestr"));
        result.addProperty("timeStamp", fields.get("timestamp"));
        result.addProperty("sign", md5(signed.append("key=").append(signKey).toString()));
        ok(ex, list(result));
    }

    /** Upserts by uuid; moments whose uuid another user owns are refused and sent back. */
    void uploadMoments(HttpExchange ex, Account account, JsonArray moments) throws IOException {
        JsonArray stored = new JsonArray(), denied = new JsonArray();
        for (JsonElement e : moments) {
            JsonObject m = e.getAsJsonObject();
            Account owner = momentOwners.get(m.get("uuid").getAsString());
            if (owner != null && owner != account) denied.add(m);
            else stored.add(store(account, m));
        }
        if (denied.size() > 0) envelope(ex, 403, "moment belongs to another user", denied);
        else ok(ex, stored);
    }

    JsonObject store(Account account, JsonObject moment) {
        String uuid = moment.get("uuid").getAsString();
        boolean isPublic = moment.has("isPublic") && moment.get("isPublic").getAsBoolean();
        if (isPublic && !moment.has("status")) moment.addProperty("status", "REVIEWING");
        account.moments.put(uuid, moment);
        momentOwners.put(uuid, account);
        return moment;
    }

    JsonObject label(Account account, String name, List<String> uuids) {
        JsonObject label = new JsonObject();
        label.addProperty("name", name);
        JsonArray moments = new JsonArray();
        for (String uuid : uuids) {
            JsonObject m = account.moments.get(uuid);
            if (m != null) moments.add(m);
        }
        label.add("moments", moments);
        return label;
    }

    JsonArray list(Object item) {
        JsonArray array = new JsonArray();
        if (item instanceof JsonElement) array.add((JsonElement) item);
        else if (item != null) array.add(item.toString());
        return array;
    }

    JsonArray values(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    JsonObject result(int code, String message, JsonArray data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    void ok(HttpExchange ex, JsonArray data) throws IOException {
        envelope(ex, 0, "success", data);
    }

    void envelope(HttpExchange ex, int code, String message, JsonArray data) throws IOException {
        json(ex, 200, result(code, message, data));
    }

    void json(HttpExchange ex, int status, JsonElement element) throws IOException {
        send(ex, status, "application/json", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
