// Stand-in for the chat server: ASP.NET SignalR long polling (negotiate, connect, poll, send, abort) for hub chatServerHub, users, rooms and messages in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ChatHub {

    static final String HUB = "ChatServerHub";
    static final String PROTOCOL = "1.3";
    static final long POLL_HOLD_MS = 20_000;
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Put in a connection's queue to end its pending poll. */
    static final JsonObject WAKE = new JsonObject();

    static final class User {
        final String id, no, name;

        User(String id, String no, String name) {
            this.id = id;
            this.no = no;
            this.name = name;
        }
    }

    static final class Conn {
        final String id = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString();
        final String user;
        final LinkedBlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
        long cursor;
        boolean connected;
        volatile boolean closed;

        Conn(String user) {
            this.user = user;
        }
    }

    static final class Room {
        int id;
        String name, author;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> joined = new LinkedHashSet<>();
    }

    static final class Msg {
        int id, room;
        String sender, receiver, text;
        long ts;
        final Set<String> unreadBy = new LinkedHashSet<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Conn> conns = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private int nextRoom = 1, nextMessage = 1;

    private ChatHub() {
        // the customers the REST stand-in seeds
        user("DEMO1", "0001001", "Nguyen Van An");
        user("DEMO2", "0002001", "Tran Thi Binh");
        user("BROKER1", "0003001", "Le Minh Chau");
    }

    public static void register(HttpServer http) {
        ChatHub hub = new ChatHub();
        http.createContext("/signalr/", hub::serve);
    }

    private User user(String id, String no, String name) {
        User u = users.get(id);
        if (u == null) {
            u = new User(id, no, name);
            users.put(id, u);
        }
        return u;
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(readAll(ex.getRequestBody()));
            if (action.equals("negotiate")) {
                String customer = ex.getRequestHeaders().getFirst("customerID");
                if (customer == null || customer.isEmpty()) {
                    reply(ex, 403, "{\"Message\":\"customerID header required\"}");
                    return;
                }
                reply(ex, 200, negotiate(customer));
                return;
            }
            Conn c;
            synchronized (this) {
                c = conns.get(query.get("connectionToken"));
            }
            if (c == null || c.closed) {
                reply(ex, 200, action.equals("abort") ? "" : "{\"D\":1}");
                return;
            }
            switch (action) {
                case "connect":
                case "reconnect":
                    synchronized (this) {
                        c.connected = true;
                    }
                    reply(ex, 200, "{\"C\":\"" + c.cursor + "\",\"S\":1,\"M\":[]}");
                    break;
                case "poll":
                    reply(ex, 200, poll(c));
                    break;
                case "send":
                    reply(ex, 200, send(c, body.get("data")));
                    break;
                case "abort":
                    close(c);
                    reply(ex, 200, "");
                    break;
                default:
                    reply(ex, 404, "{\"Message\":\"unknown action " + action + "\"}");
            }
        } catch (RuntimeException e) {
            reply(ex, 500, GSON.toJson(o("Message", String.valueOf(e.getMessage()))));
        }
    }

    private synchronized String negotiate(String customer) {
        user(customer, customer, customer);
        Conn c = new Conn(customer);
        conns.put(c.token, c);
        JsonObject r = o("Url", "/signalr", "ConnectionToken", c.token, "ConnectionId", c.id, "KeepAliveTimeout", null,
                "DisconnectTimeout", 30.0, "ConnectionTimeout", 110.0, "TryWebSockets", false, "ProtocolVersion", PROTOCOL,
                "TransportConnectTimeout", 5.0, "LongPollDelay", 0.0);
        return GSON.toJson(r);
    }

    private String poll(Conn c) {
        JsonArray out = new JsonArray();
        try {
            JsonObject first = c.queue.poll(POLL_HOLD_MS, TimeUnit.MILLISECONDS);
            if (first != null && first != WAKE) {
                out.add(first);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<JsonObject> rest = new ArrayList<>();
        c.queue.drainTo(rest);
        for (JsonObject m : rest) {
            if (m != WAKE) {
                out.add(m);
            }
        }
        if (c.closed) {
            return "{\"D\":1}";
        }
        synchronized (this) {
            c.cursor++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("C", String.valueOf(c.cursor));
        r.add("M", out);
        return GSON.toJson(r);
    }

    /** Ends a connection; when it was the user's last one, the others see the user go offline. */
    private synchronized void close(Conn c) {
        if (c.closed) {
            return;
        }
        c.closed = true;
        conns.remove(c.token);
        c.queue.offer(WAKE);
        if (!isOnline(c.user)) {
            for (Room r : rooms.values()) {
                r.joined.remove(c.user);
            }
            pushOthers(c.user, "noticeOnlineOffline", c.user, false);
        }
    }

    private String send(Conn c, String data) {
        JsonObject inv = new JsonParser().parse(data).getAsJsonObject();
        String id = inv.get("I").getAsString();
        String method = inv.get("M").getAsString();
        JsonArray a = inv.has("A") ? inv.getAsJsonArray("A") : new JsonArray();
        JsonObject r = new JsonObject();
        r.addProperty("I", id);
        try {
            Object result;
            synchronized (this) {
                result = invoke(c, method, a);
            }
            r.add("R", json(result));
        } catch (RuntimeException e) {
            r.addProperty("E", method + ": " + e);
        }
        return GSON.toJson(r);
    }

    // ---------------------------------------------------------------- hub methods

    private Object invoke(Conn c, String method, JsonArray a) {
        String me = c.user;
        switch (method.toLowerCase()) {
            case "online":
                pushOthers(me, "noticeOnlineOffline", me, true);
                return true;
            case "ondisconnected":
                close(c);
                return true;
            case "getcontactlist": {
                JsonArray list = new JsonArray();
                for (User u : users.values()) {
                    list.add(account(u.id));
                }
                return list;
            }
            case "getroomslist": {
                JsonArray list = new JsonArray();
                for (Room r : rooms.values()) {
                    if (r.members.contains(me)) {
                        list.add(room(r, me));
                    }
                }
                return list;
            }
            case "getusersinroom": {
                JsonArray list = new JsonArray();
                Room r = rooms.get(a.get(0).getAsInt());
                if (r != null) {
                    for (String m : r.members) {
                        list.add(account(m));
                    }
                }
                return list;
            }
            case "createroom": {
                Room r = new Room();
                r.id = nextRoom++;
                r.name = a.get(0).getAsString();
                r.author = me;
                r.members.add(me);
                for (String m : strings(a.get(1))) {
                    if (users.containsKey(m)) {
                        r.members.add(m);
                    }
                }
                rooms.put(r.id, r);
                for (String m : r.members) {
                    if (!m.equals(me)) {
                        push(m, "noticeAddRoom", me, room(r, m));
                    }
                }
                return room(r, me);
            }
            case "updateroom": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.author.equals(me)) {
                    return false;
                }
                r.name = a.get(1).getAsString();
                pushMembers(r, me, "noticeUpdateRoom", me, r.id, r.name);
                return true;
            }
            case "deleteroom": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.author.equals(me)) {
                    return false;
                }
                rooms.remove(r.id);
                pushMembers(r, me, "noticeDeleteRoom", me, r.id);
                return true;
            }
            case "joinroom":
            case "leaveroom": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.members.contains(me)) {
                    return false;
                }
                boolean join = method.equalsIgnoreCase("JoinRoom");
                if (join ? r.joined.add(me) : r.joined.remove(me)) {
                    pushMembers(r, me, join ? "noticeJoinRoom" : "noticeLeaveRoom", r.id, account(me));
                }
                return true;
            }
            case "addusersinroom": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.members.contains(me)) {
                    return false;
                }
                JsonArray added = new JsonArray();
                List<String> fresh = new ArrayList<>();
                for (String m : strings(a.get(1))) {
                    if (users.containsKey(m) && r.members.add(m)) {
                        added.add(account(m));
                        fresh.add(m);
                    }
                }
                for (String m : r.members) {
                    if (fresh.contains(m)) {
                        push(m, "noticeAddRoom", me, room(r, m));
                    } else if (!m.equals(me)) {
                        push(m, "noticeAddUsersInRoom", r.id, added);
                    }
                }
                return true;
            }
            case "kickuserinroom": {
                Room r = rooms.get(a.get(0).getAsInt());
                String who = a.get(1).getAsString();
                if (r == null || !r.members.contains(who) || !(r.author.equals(me) || who.equals(me)) || who.equals(r.author)) {
                    return false;
                }
                pushMembers(r, me, "noticeKickUserInRoom", who, r.id);
                r.members.remove(who);
                r.joined.remove(who);
                return true;
            }
            case "sendprivatemessage":
                return sendPrivate(me, a.get(0).getAsString(), a.get(1).getAsString());
            case "sendgroupmessage": {
                JsonArray results = new JsonArray();
                for (String to : strings(a.get(0))) {
                    results.add(sendPrivate(me, to, a.get(1).getAsString()));
                }
                return results;
            }
            case "sendroommessage": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.members.contains(me)) {
                    return false;
                }
                Msg m = message(me, "", r.id, a.get(1).getAsString());
                messages.add(m);
                for (String to : r.members) {
                    if (to.equals(me)) {
                        continue;
                    }
                    if (isOnline(to)) {
                        push(to, "noticeRoomMessage", r.id, message(m));
                    } else {
                        m.unreadBy.add(to);
                    }
                }
                return true;
            }
            case "sendprivatetypingsignal":
                push(a.get(0).getAsString(), "noticePrivateTyping", me);
                return true;
            case "sendroomtypingsignal": {
                Room r = rooms.get(a.get(0).getAsInt());
                if (r == null || !r.members.contains(me)) {
                    return false;
                }
                pushMembers(r, me, "noticeRoomTyping", me, r.id);
                return true;
            }
            case "getprivatemessagehistory":
            case "getroommessagehistory": {
                boolean privateChat = method.equalsIgnoreCase("GetPrivateMessageHistory");
                String other = privateChat ? a.get(0).getAsString() : null;
                int roomId = privateChat ? 0 : a.get(0).getAsInt();
                String from = a.get(1).getAsString(), to = a.get(2).getAsString();
                int pageIndex = Math.max(1, a.get(3).getAsInt()), pageSize = Math.max(1, a.get(4).getAsInt());
                Room r = rooms.get(roomId);
                boolean allowed = privateChat || (r != null && r.members.contains(me));
                List<Msg> found = new ArrayList<>();
                for (int i = messages.size() - 1; allowed && i >= 0; i--) {
                    Msg m = messages.get(i);
                    String day = fmt("yyyy/MM/dd", m.ts);
                    boolean between = privateChat
                            ? m.room == 0 && ((m.sender.equals(me) && m.receiver.equals(other)) || (m.sender.equals(other) && m.receiver.equals(me)))
                            : m.room == roomId;
                    if (between && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        found.add(m);
                    }
                }
                JsonArray page = new JsonArray();
                int start = (pageIndex - 1) * pageSize;
                for (int i = start; i < Math.min(found.size(), start + pageSize); i++) {
                    page.add(message(found.get(i)));
                }
                int pages = (found.size() + pageSize - 1) / pageSize;
                return o("RetCode", allowed ? "0" : "1", "IsNext", pageIndex < pages ? 1 : 0, "PageSize", pageSize,
                        "PageIndex", pageIndex, "TotalRows", found.size(), "TotalPages", pages, "IsSuccess", allowed,
                        "Result", page);
            }
            case "getmessagenotification": {
                String who = a.get(0).getAsString();
                int roomId = a.get(1).getAsInt();
                Map<String, int[]> counts = new LinkedHashMap<>();
                for (Msg m : messages) {
                    if (m.room == roomId && m.unreadBy.contains(who)) {
                        counts.computeIfAbsent(m.sender, k -> new int[1])[0]++;
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, int[]> e : counts.entrySet()) {
                    list.add(o("RoomID", roomId, "SenderID", e.getKey(), "SenderName", name(e.getKey()),
                            "TotalMessages", e.getValue()[0]));
                }
                return list;
            }
            case "getunreadmessages": {
                JsonArray list = new JsonArray();
                for (Msg m : unread(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsInt())) {
                    list.add(message(m));
                }
                return list;
            }
            case "updatemessagestatus": {
                String who = a.get(1).getAsString();
                List<Msg> found = unread(a.get(0).getAsString(), who, a.get(3).getAsInt());
                for (Msg m : found) {
                    m.unreadBy.remove(who);
                }
                return found.isEmpty() ? 1 : 0;
            }
            default:
                throw new IllegalArgumentException("no hub method " + method);
        }
    }

    private JsonObject sendPrivate(String me, String to, String text) {
        Msg m = message(me, to, 0, text);
        if (!users.containsKey(to)) {
            return o("RetCode", "1", "ErrorMsg", "unknown customer " + to, "MessageInfo", message(m));
        }
        messages.add(m);
        if (isOnline(to)) {
            push(to, "noticePrivateMessage", message(m));
        } else {
            m.unreadBy.add(to);
        }
        return o("RetCode", "0", "MessageInfo", message(m));
    }

    private Msg message(String sender, String receiver, int room, String text) {
        Msg m = new Msg();
        m.id = nextMessage++;
        m.sender = sender;
        m.receiver = receiver;
        m.room = room;
        m.text = text;
        m.ts = System.currentTimeMillis();
        return m;
    }

    private List<Msg> unread(String sender, String who, int roomId) {
        List<Msg> found = new ArrayList<>();
        for (Msg m : messages) {
            if (m.room == roomId && m.sender.equals(sender) && m.unreadBy.contains(who)) {
                found.add(m);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- events

    private boolean isOnline(String user) {
        for (Conn c : conns.values()) {
            if (c.user.equals(user) && c.connected && !c.closed) {
                return true;
            }
        }
        return false;
    }

    private void push(String user, String event, Object... args) {
        JsonArray a = new JsonArray();
        for (Object v : args) {
            a.add(json(v));
        }
        JsonObject m = o("H", HUB, "M", event, "A", a);
        for (Conn c : conns.values()) {
            if (c.user.equals(user) && !c.closed) {
                c.queue.offer(m);
            }
        }
    }

    private void pushOthers(String me, String event, Object... args) {
        for (String u : users.keySet()) {
            if (!u.equals(me)) {
                push(u, event, args);
            }
        }
    }

    private void pushMembers(Room r, String me, String event, Object... args) {
        for (String u : r.members) {
            if (!u.equals(me)) {
                push(u, event, args);
            }
        }
    }

    // ---------------------------------------------------------------- shapes (keys as dto/community reads them)

    private String name(String id) {
        User u = users.get(id);
        return u == null ? id : u.name;
    }

    private JsonObject account(String id) {
        User u = users.get(id);
        return o("CustomerId", id, "CustomerNo", u == null ? id : u.no, "CustomerName", name(id),
                "Status", isOnline(id) ? 1 : 0);
    }

    private JsonObject room(Room r, String viewer) {
        int online = 0;
        for (String m : r.joined) {
            online += isOnline(m) ? 1 : 0;
        }
        return o("CustomerID", viewer, "RoomID", r.id, "RoomName", r.name, "IsOwner", r.author.equals(viewer),
                "AuthorID", r.author, "TotalUsers", r.members.size(), "TotalOnline", online);
    }

    private JsonObject message(Msg m) {
        return o("MessageID", m.id, "SenderID", m.sender, "ReceiverID", m.receiver, "RoomID", m.room,
                "Timestamp", m.ts, "Message", m.text, "DateTime", fmt("dd/MM/yyyy HH:mm:ss", m.ts),
                "SenderName", name(m.sender));
    }

    // ---------------------------------------------------------------- helpers

    static String fmt(String pattern, long ts) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TZ);
        return f.format(new Date(ts));
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        for (JsonElement v : e.getAsJsonArray()) {
            out.add(v.getAsString());
        }
        return out;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
