// Stands in for the app's own backend, which cannot be had here: a small HTTP(S) server on this machine that keeps what the app sends.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend, the server behind every host under ".example" that the app names
 * (stubs/server/hosts points them at this machine). HTTP on port 80, HTTPS on 443 (certificate made by Tls).
 * It keeps what the app sends in memory (Store) and answers each endpoint from it. A route is the path
 * without its host and without a leading "/json/", e.g. "register.htm" or "buyer/address.htm".
 */
public final class StubServer {
    interface Handler { Object handle(Req r) throws Exception; }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Store db = new Store();
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static HttpsServer https;
    private static final String RUNNING = "stub.server.running";

    static {
        Account.routes();
        Home.routes();
        Shop.routes();
        Posts.routes();
        Health.routes();
        Card.routes();
        Orders.routes();
        Groups.routes();
        Scheme.routes();
        Plans.routes();
        Fenda.routes();
        Mine.routes();
        CardMore.routes();
        GroupsMore.routes();
    }

    private StubServer() {}

    /**
     * Starts both listeners once a JVM; later calls do nothing while it runs, also from another copy of this class
     * (each class loader, e.g. Robolectric's sandbox, has its own): that copy then reaches the running one over HTTP.
     */
    public static synchronized void start() {
        if (http != null || System.getProperty(RUNNING) != null) return;
        try {
            String host = System.getProperty("stub.host", "127.0.0.1");
            http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("stub.http.port", 80)), 64);
            https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stub.https.port", 443)), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::serve);
                s.createContext("/__stub/", StubServer::serveControl);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes the daemon flag of the thread that starts it: never keep the JVM up
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Stops the listeners if this copy started them (a copy that found them running leaves them on). */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
        System.clearProperty(RUNNING);
    }

    /** This copy of the class did not start the listeners that run: another copy (another class loader) did. */
    private static boolean elsewhere() {
        return http == null && System.getProperty(RUNNING) != null;
    }

    /** Forgets all that the app has sent (users, codes, sessions, ...). */
    public static void reset() {
        if (elsewhere()) control("reset", "");
        else synchronized (db) { db.clear(); }
    }

    /** The last SMS code the server "sent" to this phone, or null: what the user would read on the phone. */
    public static String lastSmsCode(String phone) {
        if (elsewhere()) return control("sms", phone);
        synchronized (db) { return db.sms.get(phone); }
    }

    /** What only an outside party does to an order (its number): paid ("pay"), shipped by the shop ("shipping"), received ("evaluate"). */
    public static void moveOrder(String orderNo, String state) {
        if (elsewhere()) control("order", orderNo + " " + state);
        else synchronized (db) { if (!Orders.move(orderNo, state)) throw new IllegalArgumentException("no order " + orderNo); }
    }

    /** What only the shop does: gives the user with this phone one of each of its coupons. */
    public static void giveCoupons(String phone) {
        if (elsewhere()) control("coupons", phone);
        else synchronized (db) { if (!Orders.give(phone)) throw new IllegalArgumentException("no user " + phone); }
    }

    /** What only an outside party does: pays to hear the user's answer, so that the user (uid) earns this amount. */
    public static void earn(long uid, double amount, String info) {
        if (elsewhere()) control("earn", uid + " " + amount + " " + info);
        else synchronized (db) { Mine.earn(uid, amount, info); }
    }

    /** What only a nutritionist does: writes the user with this phone a health-record report that advises the goods of this id. */
    public static void writeReport(String phone, long goodsId) {
        if (elsewhere()) control("report", phone + " " + goodsId);
        else synchronized (db) { if (!Posts.write(phone, goodsId)) throw new IllegalArgumentException("no user " + phone + " or goods " + goodsId); }
    }

    /** Test control of the running server from another copy of this class: /__stub/{sms,reset,order,coupons,earn,report}?p=... on localhost. */
    private static String control(String what, String arg) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + System.getProperty("stub.host", "127.0.0.1") + ":"
                    + Integer.getInteger("stub.http.port", 80) + "/__stub/" + what + "?p=" + java.net.URLEncoder.encode(arg, "UTF-8")).openConnection();
            try (InputStream in = c.getInputStream()) {
                String v = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return v.isEmpty() ? null : v;
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server not reachable", e);
        }
    }

    private static void serveControl(HttpExchange ex) throws IOException {
        String what = ex.getRequestURI().getPath().substring("/__stub/".length());
        String arg = URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()).replaceFirst("^p=", ""), "UTF-8");
        String out = "";
        if (what.equals("sms")) out = java.util.Objects.toString(lastSmsCode(arg), "");
        else if (what.equals("reset")) reset();
        else if (what.equals("order")) moveOrder(arg.split(" ")[0], arg.split(" ")[1]);
        else if (what.equals("coupons")) giveCoupons(arg);
        else if (what.equals("earn")) earn(Long.parseLong(arg.split(" ")[0]), Double.parseDouble(arg.split(" ")[1]), arg.split(" ", 3)[2]);
        else if (what.equals("report")) writeReport(arg.split(" ")[0], Long.parseLong(arg.split(" ")[1]));
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object answer;
        int code = 200;
        try {
            Req r = new Req(ex);
            Handler h = ROUTES.getOrDefault(r.route, Health::served);
            synchronized (db) { answer = h.handle(r); }
            if (answer == null) {
                code = 404;
                answer = fail("未知接口 " + r.route);
                System.err.println("[stub-server] no route for " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
        } catch (Exception e) {
            code = 500;
            answer = fail("服务器错误 " + e);
            e.printStackTrace();
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? java.util.Objects.requireNonNullElse(java.net.URLConnection.guessContentTypeFromName(
                ex.getRequestURI().getPath()), "application/octet-stream") : answer instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- answers in the shape the app's beans read: status "1" is success ----

    static Map<String, Object> ok(String msg, Object body) {
        Map<String, Object> m = obj("status", "1", "msg", msg);
        if (body != null) m.put("body", body);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return obj("status", "0", "msg", msg);
    }

    /** Pages of a list as the app's paged screens count them: an empty list is one empty page. */
    static int pages(int rows, int size) {
        return Math.max(1, (rows + size - 1) / size);
    }

    /** The rows of one page (pages count from 1); past the end, none. */
    static <T> List<T> pageOf(List<T> all, int page, int size) {
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request: its route and its parameters from the query, a form, a JSON object or a multipart body. */
    static final class Req {
        final String route;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getRawPath();
            int j = path.indexOf("/json/");
            route = j >= 0 ? path.substring(j + 6) : path.replaceFirst("^/+", "");
            form(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (type.contains("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("json") || body[0] == '{') {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet())
                    p.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
            } else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            Map<String, String> m = new LinkedHashMap<>();
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                m.merge(dec(k), dec(v), (a, b) -> a + "," + b); // a repeated name (aIds=5&aIds=9) gives "5,9"
            }
            p.putAll(m);
        }

        private static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                else p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** The first non-empty value among these names, or "". */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        long l(String... names) {
            try { return Long.parseLong(s(names).trim()); } catch (NumberFormatException e) { return 0; }
        }
    }
}
