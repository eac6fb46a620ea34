// Stand-in for org.webrtc.PeerConnection (WebRTC for Android; the engine is native). It does the
// signalling half in Java: offers and answers are written from the tracks added and the
// constraints given, descriptions are checked against the signalling state, and setting the local
// description gathers host candidates on UDP sockets bound to this machine's addresses. There is
// no DTLS, ICE connectivity check or media transport; the ICE servers are kept, not contacted.
// Callbacks run on this connection's own signalling thread.
package org.webrtc;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Writes offers and answers as SDP text from the added tracks and the constraints, moves the
 * signalling state as descriptions are set, and on the first accepted local description binds
 * sockets to report host candidates. Unlike the native engine, it never reports remote tracks,
 * checks remote candidates and answers only loosely, gathers IPv4 host candidates alone, and gives
 * no callback at all for calls made once close() has run.
 */
public class PeerConnection {

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /** A track added with addTrack and the stream ids it belongs to. */
    private static final class Sender {
        final MediaStreamTrack track;
        final List<String> streamIds;

        Sender(MediaStreamTrack track, List<String> streamIds) {
            this.track = track;
            this.streamIds = streamIds;
        }
    }

    /** One m= section as read back from a description: kind, mid, direction. */
    private static final class Section {
        final String kind;
        final String mid;
        final String direction;

        Section(String kind, String mid, String direction) {
            this.kind = kind;
            this.mid = mid;
            this.direction = direction;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ICE_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<String[]> videoCodecs;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private final List<Sender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final List<DatagramSocket> candidateSockets = new ArrayList<>();
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private final String iceUfrag = randomIce(4);
    private final String icePwd = randomIce(24);
    private int sessionVersion = 1;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private volatile boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer, List<String[]> videoCodecs) {
        this.configuration = configuration;
        this.observer = observer;
        this.videoCodecs = videoCodecs;
    }

    /**
     * Returns nothing, whereas the native addTrack returns an RtpSender for the added track.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("PeerConnection is closed.");
            }
            for (Sender sender : senders) {
                if (sender.track == track) {
                    throw new IllegalStateException("Track " + track.id() + " already added.");
                }
            }
            senders.add(new Sender(track, new ArrayList<>(streamIds)));
        }
        post(observer::onRenegotiationNeeded);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            String sdp;
            synchronized (this) {
                if (closed) {
                    sdp = null;
                } else {
                    List<Section> sections = new ArrayList<>();
                    List<Sender> used = new ArrayList<>();
                    for (Sender sender : senders) {
                        String kind = sender.track.kind();
                        sections.add(new Section(kind, String.valueOf(sections.size()),
                                receives(constraints, kind) ? "sendrecv" : "sendonly"));
                        used.add(sender);
                    }
                    for (String kind : new String[]{MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND}) {
                        if (receives(constraints, kind) && !hasSection(sections, kind)) {
                            sections.add(new Section(kind, String.valueOf(sections.size()), "recvonly"));
                            used.add(null);
                        }
                    }
                    sdp = buildSdp(sections, used, "actpass");
                }
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            String sdp = null;
            String error = null;
            synchronized (this) {
                if (closed) {
                    error = "CreateAnswer called when PeerConnection is closed.";
                } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "PeerConnection cannot create an answer in a state other than have-remote-offer.";
                } else {
                    List<Section> sections = new ArrayList<>();
                    List<Sender> used = new ArrayList<>();
                    List<Sender> free = new ArrayList<>(senders);
                    for (Section remote : parseSections(remoteDescription.description)) {
                        Sender sender = null;
                        for (Sender candidate : free) {
                            if (candidate.track.kind().equals(remote.kind)) {
                                sender = candidate;
                                break;
                            }
                        }
                        free.remove(sender);
                        boolean remoteSends = remote.direction.equals("sendrecv") || remote.direction.equals("sendonly");
                        boolean remoteReceives = remote.direction.equals("sendrecv") || remote.direction.equals("recvonly");
                        boolean send = sender != null && remoteReceives;
                        String direction = send ? (remoteSends ? "sendrecv" : "sendonly")
                                : (remoteSends ? "recvonly" : "inactive");
                        sections.add(new Section(remote.kind, remote.mid, direction));
                        used.add(send ? sender : null);
                    }
                    sdp = buildSdp(sections, used, "active");
                }
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure(error);
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = null;
            SignalingState before;
            SignalingState after;
            boolean gather = false;
            synchronized (this) {
                before = signalingState;
                if (closed) {
                    error = "SetLocalDescription called when PeerConnection is closed.";
                } else if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
                    error = "SessionDescription is NULL or not a valid SDP.";
                } else if (sdp.type == SessionDescription.Type.OFFER
                        && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if ((sdp.type == SessionDescription.Type.ANSWER || sdp.type == SessionDescription.Type.PRANSWER)
                        && signalingState != SignalingState.HAVE_REMOTE_OFFER
                        && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                    error = "Called in wrong state: " + signalingState;
                } else {
                    localDescription = sdp;
                    signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER
                            : sdp.type == SessionDescription.Type.PRANSWER ? SignalingState.HAVE_LOCAL_PRANSWER
                            : SignalingState.STABLE;
                    gather = gatheringState == IceGatheringState.NEW;
                }
                after = signalingState;
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            if (before != after) {
                observer.onSignalingChange(after);
            }
            sdpObserver.onSetSuccess();
            if (gather) {
                gatherCandidates(parseSections(sdp.description));
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = null;
            SignalingState before;
            SignalingState after;
            synchronized (this) {
                before = signalingState;
                if (closed) {
                    error = "SetRemoteDescription called when PeerConnection is closed.";
                } else if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
                    error = "SessionDescription is NULL or not a valid SDP.";
                } else if (sdp.type == SessionDescription.Type.OFFER
                        && signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if ((sdp.type == SessionDescription.Type.ANSWER || sdp.type == SessionDescription.Type.PRANSWER)
                        && signalingState != SignalingState.HAVE_LOCAL_OFFER
                        && signalingState != SignalingState.HAVE_REMOTE_PRANSWER) {
                    error = "Called in wrong state: " + signalingState;
                } else if (sdp.type != SessionDescription.Type.OFFER
                        && parseSections(sdp.description).size() != parseSections(localDescription.description).size()) {
                    error = "The order of m-lines in answer doesn't match order in offer.";
                } else {
                    remoteDescription = sdp;
                    remoteCandidates.clear();
                    signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER
                            : sdp.type == SessionDescription.Type.PRANSWER ? SignalingState.HAVE_REMOTE_PRANSWER
                            : SignalingState.STABLE;
                }
                after = signalingState;
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            if (before != after) {
                observer.onSignalingChange(after);
            }
            // No onAddTrack or onAddStream is ever raised, whereas the native engine reports each
            // remote track that a successful remote description adds.
            sdpObserver.onSetSuccess();
        });
    }

    /** Keeps a remote candidate; false when closed, without a remote description, or not matching it. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null || candidate == null || candidate.sdp == null) {
            return false;
        }
        String line = candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
        // Only this prefix is checked; the native engine parses the whole candidate line and
        // returns false for one it cannot parse.
        if (!line.startsWith("candidate:")) {
            return false;
        }
        List<Section> sections = parseSections(remoteDescription.description);
        boolean matches = candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < sections.size();
        for (Section section : sections) {
            matches |= section.mid.equals(candidate.sdpMid);
        }
        if (matches) {
            remoteCandidates.add(candidate);
        }
        return matches;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            signalingState = SignalingState.CLOSED;
            for (DatagramSocket socket : candidateSockets) {
                socket.close();
            }
            candidateSockets.clear();
        }
        post(() -> {
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        });
        // With the executor shut down, post() drops every later task, so createOffer,
        // createAnswer, setLocalDescription and setRemoteDescription called after close() never
        // reach their SdpObserver, while the native engine reports a failure to it.
        signalingThread.shutdown();
    }

    public void dispose() {
        close();
        synchronized (this) {
            senders.clear();
        }
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException ignored) {
            // closed
        }
    }

    private static boolean receives(MediaConstraints constraints, String kind) {
        return constraints != null && constraints.isTrue(
                MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
    }

    private static boolean hasSection(List<Section> sections, String kind) {
        for (Section section : sections) {
            if (section.kind.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /** Writes a description with one m= section per entry; sender (or null) gives its msid. */
    private String buildSdp(List<Section> sections, List<Sender> used, String setup) {
        StringBuilder sb = new StringBuilder();
        line(sb, "v=0");
        line(sb, "o=- " + sessionId + " " + (sessionVersion++) + " IN IP4 127.0.0.1");
        line(sb, "s=-");
        line(sb, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        List<String> streams = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            bundle.append(' ').append(sections.get(i).mid);
            if (used.get(i) != null) {
                for (String id : used.get(i).streamIds) {
                    if (!streams.contains(id)) {
                        streams.add(id);
                    }
                }
            }
        }
        if (!sections.isEmpty()) {
            line(sb, bundle.toString());
        }
        line(sb, "a=msid-semantic: WMS" + (streams.isEmpty() ? "" : " " + String.join(" ", streams)));
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(section.kind);
            StringBuilder payloads = new StringBuilder();
            if (video) {
                for (String[] codec : videoCodecs) {
                    payloads.append(' ').append(codec[0]);
                }
            } else {
                payloads.append(" 111");
            }
            // Audio sections list Opus on payload 111 alone, and video sections list only the
            // factory's codecs with no rtx, red or ulpfec payloads; the native engine offers
            // several audio codecs and also writes a=fingerprint, a=ssrc, a=extmap and a=rtcp-fb
            // lines, none of which appear here.
            line(sb, "m=" + section.kind + " 9 UDP/TLS/RTP/SAVPF" + payloads);
            line(sb, "c=IN IP4 0.0.0.0");
            line(sb, "a=rtcp:9 IN IP4 0.0.0.0");
            line(sb, "a=ice-ufrag:" + iceUfrag);
            line(sb, "a=ice-pwd:" + icePwd);
            line(sb, "a=ice-options:trickle");
            line(sb, "a=setup:" + setup);
            line(sb, "a=mid:" + section.mid);
            line(sb, "a=" + section.direction);
            Sender sender = used.get(i);
            if (sender != null) {
                for (String id : sender.streamIds) {
                    line(sb, "a=msid:" + id + " " + sender.track.id());
                }
            }
            line(sb, "a=rtcp-mux");
            if (video) {
                for (String[] codec : videoCodecs) {
                    line(sb, "a=rtpmap:" + codec[0] + " " + codec[1]);
                    if (codec[2] != null) {
                        line(sb, "a=fmtp:" + codec[0] + " " + codec[2]);
                    }
                }
            } else {
                line(sb, "a=rtpmap:111 opus/48000/2");
                line(sb, "a=fmtp:111 minptime=10;useinbandfec=1");
            }
        }
        return sb.toString();
    }

    private static void line(StringBuilder sb, String line) {
        sb.append(line).append("\r\n");
    }

    /** The m= sections of a description, in order. */
    private static List<Section> parseSections(String sdp) {
        List<Section> sections = new ArrayList<>();
        String kind = null;
        String mid = null;
        String direction = "sendrecv";
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                if (kind != null) {
                    sections.add(new Section(kind, mid != null ? mid : String.valueOf(sections.size()), direction));
                }
                kind = line.substring(2).split(" ")[0];
                mid = null;
                direction = "sendrecv";
            } else if (kind != null && line.startsWith("a=mid:")) {
                mid = line.substring(6).trim();
            } else if (kind != null && (line.equals("a=sendrecv") || line.equals("a=sendonly")
                    || line.equals("a=recvonly") || line.equals("a=inactive"))) {
                direction = line.substring(2);
            }
        }
        if (kind != null) {
            sections.add(new Section(kind, mid != null ? mid : String.valueOf(sections.size()), direction));
        }
        return sections;
    }

    /** Binds a UDP socket per m= section and address and reports each as a host candidate. */
    private void gatherCandidates(List<Section> sections) {
        synchronized (this) {
            if (closed) {
                return;
            }
            gatheringState = IceGatheringState.GATHERING;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<InetAddress> addresses = localAddresses();
        for (int index = 0; index < sections.size(); index++) {
            for (int n = 0; n < addresses.size(); n++) {
                InetAddress address = addresses.get(n);
                DatagramSocket socket;
                try {
                    socket = new DatagramSocket(new InetSocketAddress(address, 0));
                } catch (IOException e) {
                    continue;
                }
                synchronized (this) {
                    if (closed) {
                        socket.close();
                        return;
                    }
                    candidateSockets.add(socket);
                }
                long priority = (126L << 24) | ((65535L - n) << 8) | 255;
                String foundation = Integer.toUnsignedString((address.getHostAddress() + "udp").hashCode());
                observer.onIceCandidate(new IceCandidate(sections.get(index).mid, index,
                        "candidate:" + foundation + " 1 udp " + priority + " " + address.getHostAddress() + " "
                                + socket.getLocalPort() + " typ host generation 0 ufrag " + iceUfrag
                                + " network-id " + (n + 1)));
            }
        }
        synchronized (this) {
            if (closed) {
                return;
            }
            gatheringState = IceGatheringState.COMPLETE;
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    /** This machine's IPv4 addresses on interfaces that are up; loopback when there is no other. */
    private static List<InetAddress> localAddresses() {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only IPv4 addresses are kept, so only IPv4 UDP host candidates are reported;
                    // the native engine also gathers IPv6 and TCP host candidates where the
                    // network and its configuration allow.
                    if (address instanceof Inet4Address) {
                        addresses.add(address);
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // no interface list: fall back to loopback
        }
        if (addresses.isEmpty()) {
            addresses.add(InetAddress.getLoopbackAddress());
        }
        return addresses;
    }

    private static String randomIce(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ICE_CHARS.charAt(RANDOM.nextInt(ICE_CHARS.length())));
        }
        return sb.toString();
    }
}
