/*
 * Runs screen sharing as a foreground service that ties one WebRTCClient to one SocketSignaling.
 * onCreate puts the service in the foreground before onStartCommand builds the pipeline from the
 * MediaProjection consent intent passed as an extra. The two objects are wired together through
 * callbacks: local descriptions and candidates go out through signaling, a control request starts
 * the offer, and a received answer and remote candidates go back into the client. onDestroy closes
 * the client, disconnects the socket and stops any projection held in mediaProjection.
 */
package com.zaldalia.hitebridge.ui.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zaldalia.hitebridge.R;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class WebRTCService extends Service {
    private static final String TAG = "WebRTCService";
    /**
     * The hitebridge.signal.url system property overrides the signaling address; without it, the
     * built-in default is used.
     */
    private static final String SIGNALING_URL = System.getProperty("hitebridge.signal.url", "ws://signal.example:80"); // signaling server

    private WebRTCClient webRTCClient;
    private SocketSignaling signaling;
    private MediaProjection mediaProjection;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取 MediaProjection permission
        int resultCode = intent != null ? intent.getIntExtra("resultCode", -1) : -1;
        Intent permissionIntent = intent != null ? intent.getParcelableExtra("permissionIntent") : null;
        // Without the consent intent nothing can be captured, so the service stops itself and asks
        // the system not to restart it.
        if (permissionIntent == null) {
            Log.e(TAG, "MediaProjection permission is null");
            stopSelf();
            return START_NOT_STICKY;
        }

        // The consent intent makes one MediaProjection only: the screen capturer makes it.
        signaling = new SocketSignaling(SIGNALING_URL, new SocketSignaling.SignalingCallback() {
            @Override
            public void onOffer(SessionDescription sdp) {

            }

            @Override
            public void onAnswer(SessionDescription sdp) {
                Log.d(TAG, "---->设置answer");
                // The answer is applied before the local candidates held for it are sent out.
                if (webRTCClient != null) {
                    webRTCClient.onRemoteSessionReceived(sdp);
                    webRTCClient.setPeerConnectionReady(); // 设置 PC 已准备，发送本地缓存的 ICE
                }
            }

            @Override
            public void onRemoteIce(IceCandidate candidate) {
                if (webRTCClient != null) {
                    webRTCClient.addRemoteIceCandidate(candidate);
                }
            }

            @Override
            public void onConnected() {
                Log.d(TAG, "Signal server connected");
                // 启动 PeerConnection 的 Offer 创建流程
                if (webRTCClient != null) {
                    webRTCClient.createOffer();
                }
            }
        });
        // Both outgoing paths check signaling for null and then use its "message" event, SDP
        // through sendSdp and candidates through sendIceCandidate.
        webRTCClient = new WebRTCClient(this, new WebRTCClient.SignalingEvents() {
            @Override
            public void onLocalDescription(SessionDescription sdp) {
                if (signaling != null) {
                    signaling.sendSdp(sdp); // 发给 signaling server
                }
            }

            @Override
            public void onIceCandidate(IceCandidate candidate) {
                if (signaling != null) {
                    signaling.sendIceCandidate(candidate); // 发给 signaling server
                }
            }
        });
        // 启动屏幕采集
        webRTCClient.startLocalMedia(permissionIntent);
        // 创建 PeerConnection
        List<PeerConnection.IceServer> iceServers = WebRTCClient.buildIceServers();
        // Called after startLocalMedia so that both local tracks exist when the connection is
        // built.
        webRTCClient.createPeerConnection(iceServers);
        // 连接信令服务器 (once the peer connection exists, so require_control can be answered)
        signaling.connect();
        // START_STICKY asks the system to restart the service after it is killed; a restart
        // without the intent extras reaches the null check above and stops the service.
        return START_STICKY;
    }

    private static final String CHANNEL_ID = "webrtc_service_channel";
    /**
     * startForeground rejects an id of 0, so a nonzero id is used for the ongoing notification.
     */
    private static final int FOREGROUND_ID = 1001;


    @Override
    public void onCreate() {
        super.onCreate();
        // 启动前台服务，避免被系统杀掉
        createNotificationChannel();
        startForegroundServiceNotification();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O (API 26) on; on older versions the
        // notification is built without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "WebRTC Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    private void startForegroundServiceNotification() {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("WebRTC 推流中")
                .setContentText("屏幕推流服务运行中")
                .setSmallIcon(R.drawable.jz_backward_icon) // 项目里的图标
                .build();

        // Called from onCreate, so the service is already in the foreground before onStartCommand
        // starts capture.
        startForeground(FOREGROUND_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        if (webRTCClient != null) webRTCClient.close();
        if (signaling != null) signaling.disconnect();
        if (mediaProjection != null) mediaProjection.stop();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }
}
