/*
 * Each JSON message the app sends through message is added to received under that list's lock,
 * which wakes await, and the sender's Ice connection is kept. Replies go back as events pushed
 * over that connection to the app's HandleMessageCallBack object, not as return values, so push
 * needs at least one received message first. Event ids with no case here get no reply, and neither
 * do heartbeats or receiver starts while their flags are off. The volatile flags and errnos are
 * read for each message, so a test may change them between events. The HTTP servers and the two
 * pusher sockets serve on their own threads, and the pusher ports rebuild frames that are split
 * across reads before adding them to pushed under its lock.
 */
package board;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zaldalia.ice.auto.HandMessage;
import com.zaldalia.ice.auto.HandMessagePrx;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Connection;
import com.zeroc.Ice.Current;
import com.zeroc.Ice.InitializationData;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the board (a host device the phone app pairs with): an Ice 3.7 server for
 * {@code HandleMessageObject} ({@code ::Auto::HandMessage}) on 127.0.0.1:11000 that answers the
 * app's JSON events, pushes events back over the app's own connection and records every message
 * it received; an HTTP upload receiver on 11001 that stores each multipart file under
 * {@code <uploadDir>/<category>/<name>}; the PC screen stream (an FLV over HTTP) and the ports
 * the phone's pusher sends to, which count the bytes that arrive.
 */
public class Board implements HandMessage {
    public static final int ICE_PORT = 11000;
    public static final int UPLOAD_PORT = 11001;

    /** Errno of the connect reply; 0 accepts the connect. */
    public volatile int connectErrorNo = 0;
    public volatile boolean answerHeartbeat = true;
    public volatile boolean imageUploadSuccess = true;
    /** Whether RECIVER_START is answered with the stream's port; false is a PC that has not yet. */
    public volatile boolean answerReceiverStart = true;
    /** Errno of the image-upload replies when imageUploadSuccess is false. */
    public volatile int imageUploadErrorNo = 0;
    /** Status the upload receiver answers with. */
    public volatile int uploadStatus = 200;
    public final File uploadDir;
    public final List<JsonObject> received = new ArrayList<>();
    /** Messages that are not JSON (the Ice demo screen's plain text), in order. */
    public final List<String> texts = new ArrayList<>();
    /** Errno of the SENDER_START reply; 0 accepts the phone's screen (7 = the maximum number of screens). */
    public volatile int senderStartErrorNo = 0;
    /** Errno of the live-start reply; 0 accepts the live (7 = the maximum number of streams). */
    public volatile int livingErrorNo = 0;
    public final AtomicLong videoBytes = new AtomicLong();
    public final AtomicLong audioBytes = new AtomicLong();
    /**
     * The pusher's messages on the video and audio ports, each as its type byte followed by its
     * payload (framing of the org.jalrinix.push.EasyPusher stand-in: [type][4-byte length][payload];
     * 0 stream name, 1 command, 2 video frame, 3 audio frame).
     */
    public final List<byte[]> pushed = new ArrayList<>();

    private final Communicator communicator;
    private final HttpServer http;
    private final HttpServer stream;
    private final ServerSocket videoSocket;
    private final ServerSocket audioSocket;
    private volatile Connection connection;

    public Board(File uploadDir) throws IOException {
        this("127.0.0.1", uploadDir);
    }

    /** A board on another loopback address (127.0.0.2, ...), so that several can run at once. */
    public Board(String host, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        InitializationData data = new InitializationData();
        data.properties = Util.createProperties();
        data.properties.setProperty("Ice.MessageSizeMax", "10240");
        data.properties.setProperty("Ice.ThreadPool.Server.Size", "2");
        communicator = Util.initialize(data);
        ObjectAdapter adapter = communicator.createObjectAdapterWithEndpoints("Board", "tcp -h " + host + " -p " + ICE_PORT);
        adapter.add(this, Util.stringToIdentity("HandleMessageObject"));
        adapter.activate();

        http = HttpServer.create(new InetSocketAddress(host, UPLOAD_PORT), 0);
        http.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (uploadStatus == 200) {
                store(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
            exchange.sendResponseHeaders(uploadStatus, -1);
            exchange.close();
        });
        http.start();

        stream = HttpServer.create(new InetSocketAddress(host, 0), 0);
        stream.createContext("/screenmirroring.flv", exchange -> {
            byte[] flv = flv(1280, 720);
            exchange.getResponseHeaders().add("Content-Type", "video/x-flv");
            exchange.sendResponseHeaders(200, flv.length);
            exchange.getResponseBody().write(flv);
            exchange.close();
        });
        stream.start();
        videoSocket = count(host, videoBytes, pushed);
        audioSocket = count(host, audioBytes, pushed);
    }

    public int streamPort() {
        return stream.getAddress().getPort();
    }

    public int videoPort() {
        return videoSocket.getLocalPort();
    }

    public int audioPort() {
        return audioSocket.getLocalPort();
    }

    @Override
    public void message(String info, Current current) {
        if (!info.trim().startsWith("{")) {
            synchronized (texts) {
                texts.add(info);
            }
            return;
        }
        JsonObject message = JsonParser.parseString(info).getAsJsonObject();
        synchronized (received) {
            received.add(message);
            received.notifyAll();
        }
        connection = current.con;
        String eventId = message.get("eventid").getAsString();
        JsonObject reply = new JsonObject();
        switch (eventId) {
            case "ID_EVENT_CONNECT":
                reply.addProperty("success", connectErrorNo == 0);
                reply.addProperty("errorno", connectErrorNo);
                break;
            case "ID_EVENT_HEARTBEAT":
                if (!answerHeartbeat) {
                    return;
                }
                break;
            case "ID_EVENT_START_IMAGE_UPLOAD":
            case "ID_EVENT_END_IMAGE_UPLOAD":
                reply.addProperty("success", imageUploadSuccess);
                reply.addProperty("errorno", imageUploadSuccess ? 0 : imageUploadErrorNo);
                reply.addProperty("isusing", false);
                break;
            case "ID_EVENT_MIRACAST_SENDER_START":
                reply.addProperty("success", senderStartErrorNo == 0);
                reply.addProperty("errorno", senderStartErrorNo);
                reply.addProperty("port", videoPort());
                reply.addProperty("audioport", audioPort());
                reply.addProperty("number", 1);
                break;
            case "ID_EVENT_MIRACAST_RECIVER_START":
                if (!answerReceiverStart) {
                    return;
                }
                reply.addProperty("port", streamPort());
                break;
            case "ID_EVENT_LIVING_START":
                reply.addProperty("success", livingErrorNo == 0);
                reply.addProperty("errorno", livingErrorNo);
                reply.addProperty("port", videoPort());
                reply.addProperty("audioPort", audioPort());
                reply.addProperty("number", 1);
                break;
            default:
                return;
        }
        push(eventId, reply);
    }

    @Override
    public CompletionStage<String> messageForResultAsync(String info, Current current) {
        return CompletableFuture.completedFuture(info);
    }

    /** Sends an event to the app over the connection its last message came on. */
    public void push(String eventId, JsonObject property) {
        JsonObject message = new JsonObject();
        message.addProperty("eventid", eventId);
        message.add("property", property);
        HandMessagePrx app = HandMessagePrx.uncheckedCast(connection.createProxy(Util.stringToIdentity("HandleMessageCallBack")));
        app.messageAsync(message.toString());
    }

    /** The messages received with this event id, in order. */
    public List<JsonObject> received(String eventId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (JsonObject message : received) {
                if (eventId.equals(message.get("eventid").getAsString())) {
                    out.add(message);
                }
            }
        }
        return out;
    }

    /** Waits up to timeoutMs for a message with this event id and returns the last one, or null. */
    public JsonObject await(String eventId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                List<JsonObject> found = received(eventId);
                if (!found.isEmpty()) {
                    return found.get(found.size() - 1);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** The payloads of the pusher's messages of this type, in order. */
    public List<byte[]> pushed(int type) {
        List<byte[]> out = new ArrayList<>();
        synchronized (pushed) {
            for (byte[] message : pushed) {
                if (message[0] == type) {
                    out.add(java.util.Arrays.copyOfRange(message, 1, message.length));
                }
            }
        }
        return out;
    }

    public void close() {
        http.stop(0);
        stream.stop(0);
        try {
            videoSocket.close();
            audioSocket.close();
        } catch (IOException ignored) {
        }
        communicator.destroy();
    }

    private void store(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String category = "";
        for (byte[] part : split(body, boundary.getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, part.length - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null && "category".equals(name)) {
                category = new String(content, StandardCharsets.UTF_8);
            } else if (fileName != null) {
                File file = new File(uploadDir, category + "/" + fileName);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), content);
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static ServerSocket count(String host, AtomicLong bytes, List<byte[]> messages) throws IOException {
        ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName(host));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    ByteArrayOutputStream pending = new ByteArrayOutputStream();
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.addAndGet(n);
                        pending.write(buffer, 0, n);
                        byte[] data = pending.toByteArray();
                        int at = 0;
                        while (data.length - at >= 5) {
                            int length = java.nio.ByteBuffer.wrap(data, at + 1, 4).getInt();
                            if (length < 0 || data.length - at - 5 < length) {
                                break;
                            }
                            byte[] message = java.util.Arrays.copyOfRange(data, at + 4, at + 5 + length);
                            message[0] = data[at];
                            synchronized (messages) {
                                messages.add(message);
                                messages.notifyAll();
                            }
                            at += 5 + length;
                        }
                        pending.reset();
                        pending.write(data, at, data.length - at);
                    }
                } catch (IOException ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** An FLV header and an onMetaData script tag with the picture's width and height. */
    static byte[] flv(int width, int height) throws IOException {
        ByteArrayOutputStream amf = new ByteArrayOutputStream();
        amf.write(2);
        string(amf, "onMetaData");
        amf.write(8);
        amf.write(new byte[]{0, 0, 0, 2});
        number(amf, "width", width);
        number(amf, "height", height);
        amf.write(new byte[]{0, 0, 9});
        byte[] body = amf.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        out.write(new byte[]{18, (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length, 0, 0, 0, 0, 0, 0, 0});
        out.write(body);
        int size = body.length + 11;
        out.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
        return out.toByteArray();
    }

    private static void string(OutputStream out, String s) throws IOException {
        out.write(s.length() >> 8);
        out.write(s.length());
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void number(OutputStream out, String name, double value) throws IOException {
        string(out, name);
        out.write(0);
        long bits = Double.doubleToLongBits(value);
        for (int i = 7; i >= 0; i--) {
            out.write((int) (bits >> (i * 8)));
        }
    }
}
