/*
 * Keeps a looping player for the raw resource R.raw.silent running inside a foreground service.
 * onCreate builds the player and enters the foreground with a notification that depends on the SDK
 * level. Each onStartCommand starts playback on a new thread and returns START_STICKY so the
 * system may recreate the service. onDestroy stops and releases the player, then releases the wake
 * lock held through WakeLockUtil.
 */
package com.renroria.hitebridge.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.renroria.hitebridge.R;

import org.jalrinix.easypusher.CancelNoticeService;
import org.jalrinix.util.WakeLockUtil;

//播放音乐服务
public class PlayerMusicService extends Service {
    /**
     * Created in onCreate and set to null by stopPlayback, so the null checks skip start and stop
     * once the player is released.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Every startForeground call below uses this id; startForeground rejects an id of 0.
     */
    private final int foregroundId = 100;
    private final String channelId = "nyd001";
    /**
     * Assigned only in the API 26+ branch, where it falls back to app_name_no when empty.
     */
    private String notificationTitle;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PlayerMusicService", "PlayerMusicService---->onCreate,启动服务");

        // MediaPlayer.create returns an already prepared player, so start() can be called later
        // without prepare().
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mediaPlayer.setLooping(true);  // 设置循环播放

        // Called once per service instance, so the foreground notification exists before any
        // playback starts.
        startForegroundNotification();
    }

    /**
     * 开启前台服务
     */
    private void startForegroundNotification() {
        // There are three paths: API 26+ needs a notification channel, API 18 to 25 uses a titled
        // Builder, and older versions post a bare Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果SDK版本在26以上，创建NotificationChannel
            NotificationManager notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (TextUtils.isEmpty(notificationTitle)) {
                notificationTitle = getApplicationContext().getResources().getString(R.string.app_name_no);
            }

            // 创建NotificationChannel
            NotificationChannel channel = new NotificationChannel("nyd001", notificationTitle, NotificationManager.IMPORTANCE_HIGH);
            // The channel has high importance, so its sound is cleared to keep the notification
            // silent.
            channel.setSound(null, null); // 设置通知音效等，这里设置为静音

            // 将NotificationChannel添加到NotificationManager
            notificationManager.createNotificationChannel(channel);

            // 创建通知，进入前台
            Notification notification = new Notification.Builder(getApplicationContext(), "nyd001")
                    .build();
            startForeground(foregroundId, notification);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification.Builder localBuilder = new Notification.Builder(this);
            localBuilder.setSound(null, null);
            localBuilder.setContentTitle(notificationTitle);

            startForeground(foregroundId, localBuilder.build());
            // CancelNoticeService is started only on the API 18 to 25 path, after the service is
            // already in the foreground.
            startService(new Intent(this, CancelNoticeService.class));
        } else {
            startForeground(foregroundId, new Notification());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Playback starts on a separate thread so onStartCommand returns at once. Each start
        // command spawns a new thread, and start() on a player that is already playing has no
        // further effect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        }).start();

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;

    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            Log.d("PlayerMusicService", "启动后台播放音乐");
            mediaPlayer.start();
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            Log.d("PlayerMusicService", "关闭后台播放音乐");
            mediaPlayer.stop();
            // The player is released before its reference is cleared, so a released player is
            // never started again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        Log.d("PlayerMusicService", "PlayerMusicService---->onCreate,停止服务");

        // Releases the wake lock as the service is destroyed.
        WakeLockUtil.releaseWakeLock();
    }
}
