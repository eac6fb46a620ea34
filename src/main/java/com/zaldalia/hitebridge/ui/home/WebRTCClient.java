/*
 * Publishes the device screen and a local audio track over a single WebRTC peer connection that
 * makes the offer. The constructor sets up the shared EGL context and the peer connection factory.
 * startLocalMedia must then run before createPeerConnection, because tracks are attached only if
 * they already exist. createOffer applies the offer as the local description and then passes it to
 * SignalingEvents, and newly gathered ICE candidates go the same way; onRemoteSessionReceived and
 * addRemoteIceCandidate take in what the remote peer sends back. close releases capture,
 * connection, sources and factory and leaves factory null, so the instance cannot be started
 * again.
 */
package com.zaldalia.hitebridge.ui.home;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebRTCClient {

    // ==============================
    // Fields
    // ==============================
    private static final String TAG = "WebRTCClient";
    private final Context context;
    private final SignalingEvents signalingEvents;
    /**
     * This GL context is shared by the codec factories, the capture texture helper and any
     * renderer set up through initRenderer, which is why close releases it last.
     */
    private EglBase eglBase;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private ScreenCapturerAndroid screenCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private VideoSource videoSource;
    private AudioSource audioSource;
    /**
     * Local candidates held for setPeerConnectionReady; candidates raised by the peer connection
     * observer go straight to signalingEvents.
     */
    private final List<IceCandidate> localIceCandidateCache = new ArrayList<>();

    // ==============================
    // Interfaces
    // ==============================
    public interface SignalingEvents {
        /**
         * WebRTCService forwards both calls to SocketSignaling, which sends them to the signaling
         * server.
         */
        void onLocalDescription(SessionDescription sdp);
        void onIceCandidate(IceCandidate candidate);
    }

    // ==============================
    // Constructor
    // ==============================
    public WebRTCClient(Context ctx, SignalingEvents events) {
        this.context = ctx;
        this.signalingEvents = events;

        // Created first because both codec factories and the capture thread need its context.
        eglBase = EglBase.create();

        PeerConnectionFactory.InitializationOptions initOpts =
                PeerConnectionFactory.InitializationOptions.builder(ctx).createInitializationOptions();
        // One-time global setup of the native library; it has to run before any factory is built.
        PeerConnectionFactory.initialize(initOpts);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two flags turn on the Intel VP8 encoder and leave the H.264 High profile off, with
        // hardware codecs bound to the shared EGL context.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
                eglBase.getEglBaseContext(), true, false);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        Log.d(TAG,"---->创建工厂");
        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
    }

    // ==============================
    // Private Methods
    // ==============================
    private void initRenderer(SurfaceViewRenderer renderer, boolean mirror) {
        // A null renderer is ignored; otherwise init binds it to the shared EGL context with
        // default config attributes (the null argument).
        if (renderer == null) return;
        renderer.init(eglBase.getEglBaseContext(), null);
        renderer.setMirror(mirror);
    }

    // ==============================
    // Public Methods
    // ==============================
    public void startLocalMedia(Intent permissionData) {
        // 创建 SurfaceTextureHelper 用于屏幕捕获线程共享 EGL
        surfaceTextureHelper = SurfaceTextureHelper.create("ScreenCaptureThread", eglBase.getEglBaseContext());

        // permissionData is the MediaProjection consent intent; the capturer builds the projection
        // from it, and the callback only logs when the system or the user ends the projection.
        screenCapturer = new ScreenCapturerAndroid(permissionData, new MediaProjection.Callback() {
            @Override public void onStop() {
                Log.i(TAG, "MediaProjection stopped by system or user");
            }
        });

        videoSource = factory.createVideoSource(true); // screencast = true
        // --- 初始化屏幕捕获 ---
        screenCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
        try {
            // Asks for 720 wide by 1280 high at 30 fps; a failure is only logged, and the track
            // below is still created.
            screenCapturer.startCapture(720, 1280, 30); // 分辨率和帧率可按需修改
        } catch (Exception e) {
            Log.e(TAG, "startCapture failed: " + e.getMessage(), e);
        }

        // --- 本地视频轨 ---
        localVideoTrack = factory.createVideoTrack("ARD-SCREEN-VIDEO", videoSource);
        // 记录本地采集到的帧
        localVideoTrack.addSink(new VideoSink() {
            @Override
            public void onFrame(VideoFrame frame) {
                // This sink runs for every captured frame and logs twice per frame, which makes
                // about 60 log lines a second at 30 fps.
                Log.d(TAG, "Local frame received: " + frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight());
                Log.d(TAG, "---->采集到数据流");
            }
        });
        Log.d(TAG,"---->开始采集");
        // --- 创建音频 Track ---
        MediaConstraints audioConstraints = new MediaConstraints();
        // Empty constraints keep the library's default audio settings for the source.
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack("ARD-AUDIO", audioSource);
    }

    /**
     * Must follow startLocalMedia: each local track is added only if it already exists, both under
     * stream id "ARDAMS", and a null connection from the factory skips both.
     */
    public void createPeerConnection(List<PeerConnection.IceServer> iceServers) {
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        peerConnection = factory.createPeerConnection(rtcConfig,new PeerConnection.Observer() {
            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                Log.d(TAG, "ICE state = " + iceConnectionState);
                Log.d(TAG, "---->ICE connection Change："+iceConnectionState);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                // Null candidates are skipped; a candidate is passed on as soon as it is gathered,
                // without waiting for the remote answer.
                if (iceCandidate != null && signalingEvents != null) {
                    // 所有生成的 candidate 都交给 callback，由 callback 决定是否发送
                    Log.d(TAG, "---->产生candidate");
                    signalingEvents.onIceCandidate(iceCandidate);
                }
            }

            @Override
            public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
                PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {

            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {

            }

            @Override public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {}

            @Override
            public void onIceConnectionReceivingChange(boolean b) {

            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

            }

            @Override public void onRemoveStream(MediaStream mediaStream) {}
            @Override public void onRenegotiationNeeded() {}
            @Override public void onSignalingChange(PeerConnection.SignalingState signalingState) {}
        });

        if (peerConnection != null) {
            if (localVideoTrack != null) {
                Log.d(TAG,"---->add video track");
                peerConnection.addTrack(localVideoTrack, Collections.singletonList("ARDAMS"));
            }
            if (localAudioTrack != null) {
                peerConnection.addTrack(localAudioTrack, Collections.singletonList("ARDAMS"));
            }
        }
    }

    /**
     * Iterates over a copy, so a callback that changes the cache cannot break the loop, then
     * empties the cache; WebRTCService calls this right after it hands over the remote answer.
     */
    public void setPeerConnectionReady() {
        // 把缓存的 localIceCandidateCache 发出去
        for (IceCandidate candidate : new ArrayList<>(localIceCandidateCache)) {
            if (candidate != null && signalingEvents != null) {
                signalingEvents.onIceCandidate(candidate);
            }
        }
        localIceCandidateCache.clear();
    }

    /**
     * Only warns when there is no peer connection. The offer reaches signalingEvents only after
     * setLocalDescription succeeds, so what is sent matches the applied local state; a failure at
     * either step is logged and negotiation stops there.
     */
    public void createOffer() {
        if (peerConnection == null) {
            Log.w(TAG, "createOffer: peerConnection is null");
            return;
        }

        MediaConstraints constraints = new MediaConstraints();
        // Makes the offer accept incoming audio and video as well as send the local tracks.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override public void onSetSuccess() {
                        if (signalingEvents != null) {
                            Log.d(TAG,"---->create offer");
                            signalingEvents.onLocalDescription(sdp);
                        }
                    }
                    @Override public void onSetFailure(String s) {
                        Log.e(TAG, "setLocalDesc failed: " + s);
                    }
                    @Override public void onCreateSuccess(SessionDescription sessionDescription) {}
                    @Override public void onCreateFailure(String s) {}
                }, sdp);
            }

            @Override public void onCreateFailure(String s) {
                Log.e(TAG, "createOffer failed: " + s);
            }
            @Override public void onSetSuccess() {}
            @Override public void onSetFailure(String s) {}
        }, constraints);
    }

    /**
     * Applies the remote description; the result is only logged, and WebRTCService sends the
     * cached local candidates right after this call without waiting for it to finish.
     */
    public void onRemoteSessionReceived(final SessionDescription remoteSdp) {
        if (peerConnection == null) {
            Log.w(TAG, "onRemoteSessionReceived: peerConnection is null");
            return;
        }
        Log.d(TAG,"---->设置offer");
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override public void onSetSuccess() {
                Log.i(TAG, "Remote SDP set: " + remoteSdp.type);
            }
            @Override public void onSetFailure(String s) {
                Log.e(TAG, "setRemoteDesc failed: " + s);
            }
            @Override public void onCreateSuccess(SessionDescription sdp) {}
            @Override public void onCreateFailure(String s) {}
        }, remoteSdp);
    }

    /**
     * The same two-step chain as createOffer, for the answering role: the answer is passed on only
     * after it has been set as the local description.
     */
    private void createAnswer() {
        if (peerConnection == null) return;
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override public void onSetSuccess() {
                        if (signalingEvents != null) {
                            signalingEvents.onLocalDescription(sdp);
                        }
                    }
                    @Override public void onSetFailure(String s) { Log.e(TAG, "setLocalDesc answer failed: " + s); }
                    @Override public void onCreateSuccess(SessionDescription sessionDescription) {}
                    @Override public void onCreateFailure(String s) {}
                }, sdp);
            }

            @Override public void onCreateFailure(String s) { Log.e(TAG, "createAnswer failed: " + s); }
            @Override public void onSetSuccess() {}
            @Override public void onSetFailure(String s) {}
        }, constraints);
    }

    /**
     * Candidates that arrive while peerConnection is null are dropped.
     */
    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection != null) {
            peerConnection.addIceCandidate(candidate);
        }
    }

    /**
     * Capture stops first so that no frames reach videoSource while it is disposed. The connection
     * is closed before it is disposed, and the capturer, sources, texture helper, factory and EGL
     * context follow in that order, each after what uses it. Only a stopCapture failure is caught.
     */
    public void close() {
        try {
            if (screenCapturer != null) screenCapturer.stopCapture();
        } catch (Exception e) {
            Log.w(TAG, "stopCapture failed: " + e.getMessage());
        }
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection.dispose();
            peerConnection = null;
        }
        if (screenCapturer != null) {
            screenCapturer.dispose();
            screenCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        if (eglBase != null) {
            eglBase.release();
        }
    }

    /**
     * Static, so it can be called before any client exists; it returns one TURN entry with its
     * username and password, which createPeerConnection puts into the RTC configuration.
     */
    public static List<PeerConnection.IceServer> buildIceServers() {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        Log.d(TAG,"---->添加stun");
        iceServers.add(PeerConnection.IceServer.builder("turn:turn.example:3478")
                .setUsername("<TURN_USERNAME>")
                .setPassword("<TURN_PASSWORD>")
                .createIceServer());
        return iceServers;
    }
}
