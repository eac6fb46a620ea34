/*
 * Keeps one process-wide partial wake lock, created lazily on the first acquire and dropped on
 * release, so the next acquire builds a fresh one. Both methods are synchronized on the class, so
 * acquire and release on different threads see one lock state.
 */
package org.jalrinix.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU running while pushing (a partial wake lock, screen may turn off).
 */
public class WakeLockUtil {
    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hitebridge:push");
            // Not reference-counted, so a single release frees it however many acquires came
            // before.
            sWakeLock.setReferenceCounted(false);
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
