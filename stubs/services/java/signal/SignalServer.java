/*
 * A request without a sid opens a Session and gets the Engine.IO handshake. Later POSTs carry
 * client packets split on the record separator, and GETs wait in poll until emit or a CONNECT
 * reply fills that session's outbox. Two monitors guard the shared state: sessions guards every
 * Session field and wakes waiting polls, and received guards the event log and wakes await. close
 * marks every session closed, so a held poll answers with a close packet before the HTTP server
 * stops.
 */
package signal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the WebRTC signalling server: a socket.io server (Engine.IO protocol 4 over HTTP
 * long-polling, no transport upgrades; Socket.IO protocol 5 text packets, default namespace) on
 * a loopback address. It records the events its clients emit and emits events to them.
 */
public class SignalServer {
    private static final char SEPARATOR = '\u001e';
    private static final int PING_INTERVAL = 25000;
    private static final int PING_TIMEOUT = 20000;

    /** One Engine.IO session: the packets waiting for the client's next poll. */
    private static final class Session {
        final String sid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        final List<String> outbox = new ArrayList<>();
        boolean socketConnected;
        boolean closed;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "signal-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Session> sessions = new HashMap<>();
    /** Every event a client emitted: its name followed by its arguments. */
    public final List<JsonArray> received = new ArrayList<>();

    /** A server on this loopback address and port (0: any free port). */
    public SignalServer(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/socket.io/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** Sends an event with these arguments to every connected socket. */
    public void emit(String event, Object... args) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        for (Object arg : args) {
            // Any argument that is not a JsonElement is sent as a JSON string, so 5 or true arrive
            // as "5" and "true", unlike a Socket.IO server, which sends them as a number and a
            // boolean.
            packet.add(arg instanceof JsonElement ? (JsonElement) arg : new JsonPrimitive(String.valueOf(arg)));
        }
        synchronized (sessions) {
            for (Session session : sessions.values()) {
                if (session.socketConnected && !session.closed) {
                    session.outbox.add("42" + packet);
                }
            }
            sessions.notifyAll();
        }
    }

    /** Waits up to timeoutMs for an event matching the test and returns the first, or null. */
    public JsonArray await(Predicate<JsonArray> test, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (JsonArray event : received) {
                    if (test.test(event)) {
                        return event;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Whether a client has its socket connected. */
    public boolean connected() {
        synchronized (sessions) {
            for (Session session : sessions.values()) {
                if (session.socketConnected && !session.closed) {
                    return true;
                }
            }
            return false;
        }
    }

    public void close() {
        synchronized (sessions) {
            for (Session session : sessions.values()) {
                session.closed = true;
            }
            sessions.notifyAll();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI());
            if (!"4".equals(query.get("EIO")) || !"polling".equals(query.get("transport"))) {
                reply(exchange, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
                return;
            }
            String sid = query.get("sid");
            if (sid == null) {
                Session session = new Session();
                synchronized (sessions) {
                    sessions.put(session.sid, session);
                }
                reply(exchange, 200, "0{\"sid\":\"" + session.sid + "\",\"upgrades\":[],\"pingInterval\":"
                        + PING_INTERVAL + ",\"pingTimeout\":" + PING_TIMEOUT + ",\"maxPayload\":1000000}");
                return;
            }
            Session session;
            synchronized (sessions) {
                session = sessions.get(sid);
            }
            if (session == null) {
                reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String packet : body.split(String.valueOf(SEPARATOR))) {
                    onPacket(session, packet);
                }
                reply(exchange, 200, "ok");
            } else {
                reply(exchange, 200, poll(session));
            }
        } finally {
            exchange.close();
        }
    }

    /** Holds a GET until packets are waiting; a ping when none came within the ping interval. */
    private String poll(Session session) {
        long end = System.currentTimeMillis() + PING_INTERVAL;
        synchronized (sessions) {
            while (session.outbox.isEmpty() && !session.closed) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return "2";
                }
                try {
                    sessions.wait(left);
                } catch (InterruptedException e) {
                    return "6";
                }
            }
            if (session.closed) {
                return "1";
            }
            String payload = String.join(String.valueOf(SEPARATOR), session.outbox);
            session.outbox.clear();
            return payload;
        }
    }

    private void onPacket(Session session, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        switch (packet.charAt(0)) {
            case '1': // close
                synchronized (sessions) {
                    session.closed = true;
                    sessions.notifyAll();
                }
                break;
            case '4': // a Socket.IO packet
                onSocketPacket(session, packet.substring(1));
                break;
            // Pongs are ignored and no session ever times out, unlike an Engine.IO server, which
            // drops a client whose pong does not arrive within pingTimeout.
            default: // '3' pong, '6' noop
                break;
        }
    }

    private void onSocketPacket(Session session, String packet) {
        char type = packet.charAt(0);
        if (type == '0') { // CONNECT to the default namespace
            synchronized (sessions) {
                session.socketConnected = true;
                session.outbox.add("40{\"sid\":\"" + UUID.randomUUID().toString().replace("-", "").substring(0, 20) + "\"}");
                sessions.notifyAll();
            }
        } else if (type == '1') { // DISCONNECT
            synchronized (sessions) {
                session.socketConnected = false;
            }
        } else if (type == '2') { // EVENT, possibly with an ack id before the array
            int start = packet.indexOf('[');
            JsonArray event = JsonParser.parseString(packet.substring(start)).getAsJsonArray();
            synchronized (received) {
                received.add(event);
                received.notifyAll();
            }
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> out = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
