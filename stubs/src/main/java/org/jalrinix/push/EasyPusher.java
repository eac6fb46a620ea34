// Stand-in for org.jalrinix.push.EasyPusher, the native pusher (library "easypusher", a closed fork
// of EasyDarwin EasyPusher; not served, and its .so does not run on the JVM). Pure Java: it opens
// one TCP connection to the board's video port and one to its audio port and writes every
// message framed as
//   [1 byte type][4 bytes big-endian payload length][payload]
// type 0 SESSION: the stream name (UTF-8), first message on each connection;
// type 1 COMMAND: a sendCmd buffer (video connection);
// type 2 VIDEO:   an offerVideo frame as given (video connection);
// type 3 AUDIO:   an offerAudio frame as given (audio connection; the video connection when no
//                 audio port was given).
// State codes go to the InitCallback from the session thread: 1 connecting, 2 connected,
// 3 connect failed, 6 disconnected. Frames offered while not connected are dropped.
package org.jalrinix.push;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class EasyPusher implements Pusher {
    private static final String TAG = "EasyPusher";
    public static final int TYPE_SESSION = 0;
    public static final int TYPE_COMMAND = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int QUEUE_LIMIT = 300;

    private static EasyPusher sInstance;

    private Session session;
    private long lastSessionId;
    private volatile boolean audioEnable = true;

    public static synchronized EasyPusher getInstance() {
        if (sInstance == null) {
            sInstance = new EasyPusher();
        }
        return sInstance;
    }

    /** Opens a new session (closing any earlier one) and connects in the background. */
    public void initPush(String ip, String videoPort, String audioPort, String streamName,
                         Context context, InitCallback callback) {
        Session old;
        Session next;
        synchronized (this) {
            old = session;
            next = new Session(++lastSessionId, ip, videoPort, audioPort, streamName, callback);
            session = next;
        }
        if (old != null) {
            old.close();
        }
        next.start();
    }

    /** Handle of the current session, 0 when there is none. */
    public synchronized long getPusherObj() {
        return session != null ? session.id : 0;
    }

    public void sendCmd(long pusherObj, byte[] buf, int len) {
        Session s = current();
        if (s != null && s.id == pusherObj) {
            s.offer(TYPE_COMMAND, Arrays.copyOf(buf, len));
        }
    }

    @Override
    public void offerVideo(byte[] data) {
        Session s = current();
        if (s != null) {
            s.offer(TYPE_VIDEO, data);
        }
    }

    @Override
    public void offerAudio(byte[] data) {
        Session s = current();
        if (s != null && audioEnable) {
            s.offer(TYPE_AUDIO, data);
        }
    }

    @Override
    public void setAudioEnable(boolean enable) {
        audioEnable = enable;
    }

    @Override
    public void stop() {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
        }
        if (s != null) {
            s.close();
        }
    }

    private synchronized Session current() {
        return session;
    }

    private static final class Session extends Thread {
        final long id;
        private final String ip;
        private final String videoPort;
        private final String audioPort;
        private final String streamName;
        private final InitCallback callback;
        private final BlockingQueue<byte[][]> queue = new LinkedBlockingQueue<>(QUEUE_LIMIT);
        private volatile boolean connected;
        private volatile boolean closed;
        private volatile Socket videoSocket;
        private volatile Socket audioSocket;

        Session(long id, String ip, String videoPort, String audioPort, String streamName,
                InitCallback callback) {
            super("EasyPusher-" + id);
            this.id = id;
            this.ip = ip;
            this.videoPort = videoPort;
            this.audioPort = audioPort;
            this.streamName = streamName;
            this.callback = callback;
            setDaemon(true);
        }

        void offer(int type, byte[] data) {
            if (connected && data != null) {
                queue.offer(new byte[][]{{(byte) type}, data});
            }
        }

        @Override
        public void run() {
            report(1);
            DataOutputStream video;
            DataOutputStream audio = null;
            try {
                videoSocket = connect(Integer.parseInt(videoPort.trim()));
                video = stream(videoSocket);
                int aPort = parsePort(audioPort);
                if (aPort > 0) {
                    audioSocket = connect(aPort);
                    audio = stream(audioSocket);
                }
                byte[] name = (streamName == null ? "" : streamName).getBytes(StandardCharsets.UTF_8);
                write(video, TYPE_SESSION, name);
                if (audio != null) {
                    write(audio, TYPE_SESSION, name);
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "connect to " + ip + ":" + videoPort + "/" + audioPort + " failed: " + e);
                closeSockets();
                if (!closed) {
                    report(3);
                }
                return;
            }
            if (closed) {
                closeSockets();
                return;
            }
            connected = true;
            report(2);
            try {
                while (!closed) {
                    byte[][] message = queue.poll(200, TimeUnit.MILLISECONDS);
                    if (message == null) {
                        continue;
                    }
                    int type = message[0][0];
                    write(type == TYPE_AUDIO && audio != null ? audio : video, type, message[1]);
                }
            } catch (IOException e) {
                if (!closed) {
                    Log.e(TAG, "stream to " + ip + " broken: " + e);
                    report(6);
                }
            } catch (InterruptedException e) {
                // closed
            } finally {
                connected = false;
                closeSockets();
            }
        }

        void close() {
            closed = true;
            connected = false;
            closeSockets();
            interrupt();
        }

        private Socket connect(int port) throws IOException {
            Socket socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            return socket;
        }

        private static DataOutputStream stream(Socket socket) throws IOException {
            return new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        private static int parsePort(String port) {
            try {
                return port == null ? 0 : Integer.parseInt(port.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static void write(DataOutputStream out, int type, byte[] payload) throws IOException {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }

        private synchronized void closeSockets() {
            for (Socket socket : new Socket[]{videoSocket, audioSocket}) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void report(int code) {
            if (callback != null) {
                callback.onCallback(code);
            }
        }
    }
}
