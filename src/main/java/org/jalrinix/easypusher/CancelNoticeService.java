package org.jalrinix.easypusher;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Hides the notification of a foreground service on API 18-25: it goes foreground with the same
 * id (100, PlayerMusicService's), then leaves the foreground removing that notification and stops;
 * the other service stays foreground without a visible notification.
 */
public class CancelNoticeService extends Service {
    private static final int FOREGROUND_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_ID, new Notification.Builder(this).build());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                stopSelf();
            }
        }, 1000);
        return START_NOT_STICKY;
    }
}
