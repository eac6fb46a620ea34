package com.zaldalia.hitebridge.ui.imageupload;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.utils.Session;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import board.Board;

/** Connects the app to a board stand-in on 127.0.0.4 the way the app does, and waits on replies. */
final class ImageUploadTestSupport {
    /**
     * Loopback address shared by the board, the Ice connection and the URL properties set in
     * connect.
     */
    static final String IP = "127.0.0.4";

    /**
     * All-files access granted: under SDK 35 without storage volumes the real
     * isExternalStorageManager() throws.
     */
    @Implements(Environment.class)
    public static class AllFilesAccessEnvironment extends ShadowEnvironment {
        @Implementation
        protected static boolean isExternalStorageManager() {
            return true;
        }
    }

    private ImageUploadTestSupport() {
    }

    /** Starts a board, grants what Android 13+ can grant, connects Ice and adds a back camera. */
    static Board connect(File dir) throws Exception {
        // All four URL properties are set before the board starts, each to port 1 on the board
        // address.
        for (String url : new String[]{"hitebridge.update.url", "hitebridge.events.url", "hitebridge.base.url", "hitebridge.signal.url"}) {
            System.setProperty(url, "http://" + IP + ":1");
        }
        // The board starts before connectIce so the Ice connection has a peer at IP to reach.
        Board board = new Board(IP, dir);
        Application app = RuntimeEnvironment.getApplication();
        // Only these four permissions are granted; READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are the
        // Android 13+ media permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        BoardLink.connectIce(IP);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        // Registers the back camera as id 0 with orientation 0, so camera code sees exactly one
        // camera with no rotation.
        ShadowCamera.addCameraInfo(0, info);
        return board;
    }

    /**
     * Resets the image listener, the Ice client, both session paths and HomeActivity.type, static
     * state that would otherwise carry into the next test; the null check lets it run even when
     * connect never returned a board.
     */
    static void disconnect(Board board) {
        ICEBaseManager.getInstance().setIceOnImageListener(null);
        ICEClient.getInstance().destroy();
        Session.getInstance().put("ImagePath", null);
        Session.getInstance().put("VIDEO_PATH", null);
        HomeActivity.type = 0;
        if (board != null) {
            board.close();
        }
    }

    /** Idles the main looper until the condition holds (Ice and OkHttp reply on their threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each, so about 10 seconds plus idle time before
        // failing; the condition is checked after idling so callbacks already posted to the main
        // looper have run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A landscape JPEG, left half red and right half blue. */
    static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // The blue rectangle runs from half the width to the right edge; with width 400 it covers
        // x 200 to 400.
        canvas.drawRect(width / 2f, 0, width, height, paint);
        // Missing parent directories are created so the output stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 95; try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
