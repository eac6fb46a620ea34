/*
 * Relays WebRTC signaling over a Socket.IO connection, where all application traffic uses the
 * "message" event with room id, sender id, protocol and content as its arguments, in that order.
 * connect registers the listeners, opens the socket and signs in once connected. The sign-in reply
 * stores this client's id, which sendSdp and sendIceCandidate then put in the sender slot. A
 * require_control message makes the callback start negotiation, and the content of other messages
 * is parsed as JSON and handed to the callback as an answer or a remote ICE candidate. After an
 * answer, candidates held in iceCandidateCache are replayed through the same callback.
 */
package com.zaldalia.hitebridge.ui.home;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SocketSignaling {
    private static final String TAG = "SocketSignaling";
    // 发起 require_control 的客户端 id
    private static String FROM_ID="SocketSignaling";
    // sign_in_resp 返回的客户端 id
    private static String USER_ID="SocketSignaling";
    private final String serverUrl;
    private Socket socket;
    //第一个参数是通讯的id
    //第二个参数是客户端的id，让服务器知道是谁发了message
    public static final String ROOM_ID = "test-1306020192073946";
    public interface SignalingCallback {
        void onOffer(SessionDescription sdp);
        void onAnswer(SessionDescription sdp);
        void onRemoteIce(IceCandidate candidate);
        void onConnected(); // connected 回调
    }

    /**
     * Every call from this class checks the callback for null first, so a null callback just drops
     * the events.
     */
    private final SignalingCallback callback;
    /**
     * setPeerConnectionReady replays this list in insertion order and then empties it.
     */
    private final List<IceCandidate> iceCandidateCache = new ArrayList<>();
    private boolean isPeerConnectionReady = false; // 标记 PC 是否准备好

    public SocketSignaling(String serverUrl, SignalingCallback callback) {
        this.serverUrl = serverUrl;
        this.callback = callback;
    }

    /**
     * Runs after an answer has been passed to the callback, so the remote description is applied
     * before the cached remote candidates reach it; the list is then cleared, so a second call
     * replays nothing.
     */
    public void setPeerConnectionReady() {
        isPeerConnectionReady = true;
        // 处理之前缓存的 candidates
        for (IceCandidate candidate : iceCandidateCache) {
            if (callback != null) callback.onRemoteIce(candidate);
        }
        iceCandidateCache.clear();
    }

    /**
     * The listeners are registered before socket.connect() so that no early event is missed; if
     * the URL is malformed, IO.socket throws, the error is only logged and socket keeps its
     * previous value.
     */
    public void connect() {
        try {
            socket = IO.socket(serverUrl);

            socket.on(Socket.EVENT_CONNECT, args -> {
                Log.d(TAG, "socket connected");
                JSONObject signInObj = new JSONObject();
                try {
                    signInObj.put("type", "pc");
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // Signs in with an empty sender id, because this client's id is only learned from
                // the sign_in_resp reply, and with content {"type":"pc"}.
                socket.emit("message",ROOM_ID,"","sign_in",signInObj.toString());
            });

            socket.on("message", args -> {
                Log.d(TAG, "Socket message args: " + Arrays.toString(args));

                // A message needs room, sender, protocol and content; shorter messages, and
                // messages whose protocol slot is not a string, are dropped.
                if (args.length < 4) return;

                Object maybeProtocol = args[2];
                Object msgObj = args[3];

                if (!(maybeProtocol instanceof String)) return;
                String messageProtocol = (String) maybeProtocol;

                switch (messageProtocol) {
                    case "sign_in_resp":
                        // 收到sign_in_resp，取出客户端id
                        USER_ID=String.valueOf(args[1]);
                        Log.d(TAG, "sign_in_resp USER_ID="+USER_ID);
                        break;

                    // A control request records the requester's id and asks the callback to begin
                    // negotiation; WebRTCService answers this by creating and sending an offer.
                    case "require_control":
                        FROM_ID=String.valueOf(args[1]);
                        Log.d(TAG, "require_control FROM_ID="+FROM_ID);
                        Log.d(TAG, "---->收到control");
                        if (callback != null) callback.onConnected();
                        break;

                    // Any other protocol, including the empty one that sendSdp and
                    // sendIceCandidate use, is treated as carrying JSON content.
                    default:
                        if (!(msgObj instanceof String)) {
                            Log.e(TAG, "content is not a string: " + msgObj);
                            return;
                        }

                        String contentStr = (String) msgObj;

                        if (contentStr.isEmpty()) {
                            Log.e(TAG, "content is empty");
                            return;
                        }

                        try {
                            JSONObject contentJson = new JSONObject(contentStr);
                            Log.d(TAG, "解析后的 JSON: " + contentJson.toString());

                            // An answer must have an "sdp" field; without it getString throws and
                            // the catch below logs the raw string. The cached candidates are
                            // replayed only after onAnswer, so the remote description comes first.
                            if ("answer".equals(contentJson.optString("type"))) {
                                Log.d(TAG, "---->收到answer");
                                String sdp = contentJson.getString("sdp");
                                SessionDescription answer = new SessionDescription(
                                        SessionDescription.Type.fromCanonicalForm("answer"),
                                        sdp
                                );
                                if (callback != null) callback.onAnswer(answer);
                                setPeerConnectionReady();
                            } else if (contentJson.has("candidate")) {
                                Log.d(TAG, "---->收到candidate");

                                String remoteCandidate = contentJson.optString("candidate");
                                String sdpMid = contentJson.optString("sdpMid");
                                int sdpMLineIndex = contentJson.optInt("sdpMLineIndex");

                                IceCandidate candidate = new IceCandidate(
                                        sdpMid,
                                        sdpMLineIndex,
                                        remoteCandidate
                                );

                                // 无论 PeerConnection 是否准备好，都交给回调处理
                                if (callback != null) callback.onRemoteIce(candidate);
                                Log.d(TAG, "ICE candidate cached, size=" + iceCandidateCache.size());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "JSON 解析失败, 原始字符串: " + contentStr, e);
                        }
                        break;
                }
            });

            socket.connect();

        } catch (URISyntaxException e) {
            Log.e(TAG, "socket URI syntax error", e);
        }
    }

    // 发送 SDP
    public void sendSdp(SessionDescription sdp) {
        // Sends {"type","sdp"} with the canonical type, such as "offer", under an empty protocol;
        // until sign_in_resp arrives, the sender slot still holds USER_ID's initial value.
        try {
            JSONObject inner = new JSONObject();
            inner.put("type", sdp.type.canonicalForm());
            inner.put("sdp", sdp.description);

            socket.emit("message", ROOM_ID,USER_ID,"",inner.toString());
            Log.d(TAG, "---->发送offer");
        } catch (JSONException e) {
            Log.e(TAG, "sendSdp error", e);
        }
    }

    // 发送 ICE Candidate
    public void sendIceCandidate(IceCandidate candidate) {
        // Uses the same keys that the message handler reads back, sdpMid, sdpMLineIndex and
        // candidate, so both sides share one candidate format.
        try {
            JSONObject inner = new JSONObject();
            inner.put("sdpMid", candidate.sdpMid);
            inner.put("sdpMLineIndex", candidate.sdpMLineIndex);
            inner.put("candidate", candidate.sdp);

            socket.emit("message", ROOM_ID,USER_ID,"",inner.toString());
            Log.d(TAG, "---->发送candidate");
        } catch (JSONException e) {
            Log.e(TAG, "sendIceCandidate error", e);
        }
    }

    // 断开 socket
    public void disconnect() {
        // socket is unset when connect was never called or when its URL failed to parse.
        if (socket != null) {
            socket.disconnect();
        }
    }
}
