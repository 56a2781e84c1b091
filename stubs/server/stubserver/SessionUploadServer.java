// Stand-in for the session upload server of the com.lanviza SDK: its HTTP calls on 127.0.0.1, kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Answers what SessionController and its uploaders send under /services/ (the SDK's default
 * endpoint http://127.0.0.1:18090/services/):
 * startSession (form; answers a session token, endpoint and session URL, or fail code 107 without
 * an app token), events (form: sessionToken, events as a JSON array), feedback, crash,
 * distributionStatus (forms) and screenshot (parameters in the query, JPEG in the body). Every
 * request is kept and can be read back, per session, from GET /sessions/TOKEN.
 */
public final class SessionUploadServer {

    public static final int DEFAULT_PORT = 18090;

    private final HttpServer server;
    private final String base;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();

    private SessionUploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/services/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.createContext("/sessions/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = exchange.getRequestURI().getPath().substring("/sessions/".length());
                JsonObject session = session(token, false);
                reply(exchange, session != null ? 200 : 404, session != null ? session : fail(404));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static SessionUploadServer start(int port) throws IOException {
        SessionUploadServer s = new SessionUploadServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The tokens of the sessions started so far, oldest first. */
    public synchronized List<String> sessionTokens() {
        return new ArrayList<>(sessions.keySet());
    }

    /** What one session sent: start parameters, events, feedback, crashes, screenshots. */
    public synchronized JsonObject session(String token) {
        JsonObject session = session(token, false);
        return session != null ? session.deepCopy() : null;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/services/".length());
        byte[] body = read(exchange.getRequestBody());
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = call.equals("screenshot") ? query : form(new String(body, StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        switch (call) {
            case "startSession": {
                String appToken = form.get("appToken");
                if (appToken == null || appToken.isEmpty()) {
                    reply(exchange, 200, fail(107));
                    return;
                }
                String token = UUID.randomUUID().toString();
                session(token, true).add("start", toJson(form));
                answer.addProperty("sessionToken", token);
                answer.addProperty("endpointAddress", base + "/services/");
                answer.addProperty("sessionUrl", base + "/sessions/" + token);
                answer.addProperty("options", "screenshotInterval=1000");
                break;
            }
            case "events": {
                JsonObject session = session(form.get("sessionToken"), false);
                if (session == null) {
                    reply(exchange, 404, fail(404));
                    return;
                }
                JsonArray events = session.getAsJsonArray("events");
                for (JsonElement event : new JsonParser().parse(form.get("events")).getAsJsonArray()) {
                    events.add(event);
                }
                break;
            }
            case "feedback":
            case "crash":
            case "screenshot":
            case "distributionStatus": {
                JsonObject record = toJson(form);
                if (call.equals("screenshot")) {
                    record.addProperty("bytes", body.length);
                }
                JsonObject session = session(form.get("sessionToken"), false);
                if (session != null) {
                    session.getAsJsonArray(call).add(record);
                } else if (!call.equals("distributionStatus") && !call.equals("crash")) {
                    reply(exchange, 404, fail(404));
                    return;
                }
                if (call.equals("distributionStatus")) {
                    answer.addProperty("distributed", true);
                }
                break;
            }
            default:
                reply(exchange, 404, fail(404));
                return;
        }
        reply(exchange, 200, answer);
    }

    private JsonObject session(String token, boolean create) {
        JsonObject session = token != null ? sessions.get(token) : null;
        if (session == null && create) {
            session = new JsonObject();
            for (String list : new String[]{"events", "feedback", "crash", "screenshot", "distributionStatus"}) {
                session.add(list, new JsonArray());
            }
            sessions.put(token, session);
        }
        return session;
    }

    private static JsonObject fail(int code) {
        JsonObject fail = new JsonObject();
        fail.addProperty("status", "fail");
        fail.addProperty("code", code);
        return fail;
    }

    private static JsonObject toJson(Map<String, String> form) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            json.addProperty(e.getKey(), e.getValue());
        }
        return json;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Session upload stand-in on http://127.0.0.1:" + port + "/services/");
    }
}
