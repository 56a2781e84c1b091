// Stand-in for the trading REST server the app talks to: JSON over POST on 127.0.0.1, in-memory state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** One endpoint: reads the request, answers the Result (or a whole reply holding RetCode). */
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal the way the server reports it: a RetCode other than "0" and a message. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final State state;
    private final Map<String, Handler> handlers = new HashMap<>();

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        AccountApi.register(handlers, state);
        MarketApi.register(handlers, state);
        TradingApi.register(handlers, state);
        CashApi.register(handlers, state);
        state.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        ChatHub.register(http);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer s = new StubServer(http, new State());
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/signalr")) {
            send(ex, 404, "{}");
            return;
        }
        if (path.startsWith("/info/")) {
            // the company's web pages and the user guide (a one-page PDF) the login and help screens link to
            boolean guide = name.equals("userguide");
            byte[] b = (guide ? "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
                    : "<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            send(ex, 200, guide ? "application/pdf" : "text/html; charset=utf-8", b);
            return;
        }
        if (path.startsWith("/captcha/")) {
            // the image of a captcha a failed logon asked for: /captcha/<user>/<n>.png shows that user's code
            send(ex, 200, "image/png", AccountApi.captchaPng(state.users.get(path.split("/")[2])));
            return;
        }
        JsonObject reply;
        JsonObject body = null;
        try {
            body = readBody(ex.getRequestBody());
            Handler h = handlers.get(name);
            if (h == null) {
                throw new ApiError("3", "Unknown function " + name);
            }
            Object result;
            synchronized (state) {
                result = h.handle(new Req(name, body, state));
            }
            if (result instanceof JsonObject && ((JsonObject) result).has("RetCode")) {
                reply = (JsonObject) result;
            } else {
                reply = ok(result);
            }
        } catch (ApiError e) {
            reply = new JsonObject();
            reply.addProperty("RetCode", e.code);
            reply.addProperty("ErrorMsg", e.getMessage());
            reply.add("Result", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("RetCode", "500");
            reply.addProperty("ErrorMsg", String.valueOf(e));
            reply.add("Result", JsonNull.INSTANCE);
        }
        if (Boolean.getBoolean("stubserver.trace")) {
            System.out.println("stub " + name + " " + body + " -> " + GSON.toJson(reply));
        }
        send(ex, 200, GSON.toJson(reply));
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        String s = new String(bo.toByteArray(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** The success reply: RetCode "0" with the given Result. */
    static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("RetCode", "0");
        o.addProperty("ErrorMsg", "");
        o.add("Result", json(result));
        return o;
    }

    /** Builds a JSON object from key/value pairs (keys already in the server's UpperCamelCase). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return o;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** One call: the body as sent, with lenient readers, and the session it carries. */
    static final class Req {
        final String path;
        final JsonObject body;
        final State st;

        Req(String path, JsonObject body, State st) {
            this.path = path;
            this.body = body;
            this.st = st;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        double d(String key) {
            String v = s(key).replace(",", "");
            if (v.isEmpty()) {
                return 0;
            }
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("3", "Invalid number " + key);
            }
        }

        long l(String key) {
            return Math.round(d(key));
        }

        int i(String key) {
            return (int) l(key);
        }

        boolean b(String key) {
            return "true".equalsIgnoreCase(s(key)) || "1".equals(s(key));
        }

        java.util.List<String> list(String key) {
            java.util.List<String> out = new java.util.ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    out.add(x.isJsonNull() ? "" : x.getAsString().trim());
                }
            }
            return out;
        }

        /** The logged-in user of the SessionId; a missing or stale one ends the session (RetCode 30). */
        State.User user() {
            State.User u = st.sessions.get(s("SessionId"));
            if (u == null) {
                throw new ApiError("30", "Session expired");
            }
            return u;
        }

        /** The account named by key (default account when empty), which the user must own or broker. */
        State.Account acct(String key) {
            State.User u = user();
            String no = s(key);
            if (no.isEmpty()) {
                no = u.defaultAccount;
            }
            State.Account a = st.accounts.get(no);
            if (a == null || !st.mayUse(u, a)) {
                throw new ApiError("41", "Account not found");
            }
            return a;
        }

        State.Account acct() {
            return acct("AccountNo");
        }

        /** Checks the trading PIN sent under key against the account owner's PIN. */
        void pin(String key, State.Account a) {
            String p = s(key);
            if (p.isEmpty()) {
                throw new ApiError("5", "PIN is empty");
            }
            State.User owner = st.users.get(a.owner);
            if (!p.equals(owner.pin) && !p.equals(user().pin)) {
                throw new ApiError("206", "Wrong PIN");
            }
        }
    }
}
