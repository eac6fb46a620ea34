package com.zaldalia.hitebridge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import board.Board;

/**
 * Test support for connecting: the board stand-in on this helper's loopback address, a phone with
 * Wi-Fi, location and permissions on, and the scan kit fed a QR picture drawn with zxing.
 */
public final class BoardLink {
    public static final String IP = "127.0.0.2";
    public static final String UUID = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";

    private BoardLink() {
    }

    /** Starts the board; service URLs point at an unused local port so nothing leaves the host. */
    public static Board startBoard() throws IOException {
        System.setProperty("hitebridge.update.url", "http://" + IP + ":9/api/firewares/updatenew");
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9/events");
        System.setProperty("hitebridge.base.url", "http://" + IP + ":9/");
        System.setProperty("hitebridge.signal.url", "http://" + IP + ":9/");
        File dir = Files.createTempDirectory("board").toFile();
        return new Board(IP, dir);
    }

    /** Wi-Fi on, location on, camera and location granted. */
    public static void preparePhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.INTERNET);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The board's QR text: its address page with hex("a<ip>\nu<uuid>\n...lines"). */
    public static String boardQr(String... lines) {
        String payload = String.join("\n", lines);
        StringBuilder hex = new StringBuilder();
        for (byte b : payload.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return "https://scan.vendor.example/app/mobile?qr=" + hex;
    }

    private static ActivityController<ScanCodeActivity> scanController;

    public static ScanCodeActivity openScan() {
        scanController = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        idle();
        return scanController.get();
    }

    /** Shows the QR picture to the scan kit's view on the scan screen. */
    public static void scan(ScanCodeActivity scan, String text) throws WriterException {
        if (!frame(scan, text)) {
            fail("the scan kit read no code");
        }
    }

    /** Keeps the QR in front of the camera, a frame every 100 ms, until the scan kit reads it. */
    public static void scanWhenReady(ScanCodeActivity scan, String text, long timeoutMs) throws Exception {
        await("the scan kit to read the code", timeoutMs, () -> {
            try {
                return frame(scan, text);
            } catch (WriterException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static boolean frame(ScanCodeActivity scan, String text) throws WriterException {
        RemoteView remoteView = find((ViewGroup) scan.findViewById(R.id.frame_layout), RemoteView.class);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        frame.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return remoteView.onFrame(frame).length > 0;
    }

    /** Connects the app's Ice client to the board at ip, as the scan screen leaves the app. */
    public static void connectIce(String ip) throws InterruptedException {
        DataManager.getInstance().setReceivingIp(ip);
        CountDownLatch connected = new CountDownLatch(1);
        ICEBaseManager.getInstance().initICE(ip, new ICEBaseManager.ICEInitOnConnectListener() {
            @Override
            public void connectSuccess() {
                connected.countDown();
            }

            @Override
            public void connectFailed(String errorMag) {
            }
        });
        assertTrue("Ice connect to the board", connected.await(10, TimeUnit.SECONDS));
    }

    /** Connects through the scan screen and returns the HomeActivity intent it started. */
    public static Intent connect(Board board) throws Exception {
        ScanCodeActivity scan = openScan();
        scan(scan, boardQr("a" + IP, "u" + UUID, "v853"));
        Intent home = awaitStarted("HomeActivity", 10_000);
        // The scan screen finished itself; Android then stops and destroys it.
        scanController.pause().stop().destroy();
        idle();
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return (T) child;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and waits (Ice replies come on Ice threads) until the condition holds. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Waits for an activity of this simple class name to be started; earlier starts are skipped. */
    public static Intent awaitStarted(String simpleName, long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(simpleName + " started", timeoutMs, () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether an activity of this simple class name was started since the last look. */
    public static boolean started(String simpleName) {
        Application app = RuntimeEnvironment.getApplication();
        boolean found = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            found |= next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName);
        }
        return found;
    }

    /**
     * Stops the heartbeat ticks that Home started. They run on Robolectric's clock, which the
     * screens' animations move on by whole seconds while the board's replies take real time, so
     * two ticks can pass unanswered and the heartbeat reconnects in the middle of another job's
     * test, losing the request in flight. StayConnectedTest tests the heartbeat itself.
     */
    public static void stopHeartbeatTicks() {
        Handler ticks = ReflectionHelpers.getStaticField(HeartbeatUtils.class, "handler");
        ticks.removeCallbacksAndMessages(null);
    }

    /** Stops the heartbeat loop and the app's Ice client, then the board. */
    public static void tearDown(Board board) {
        stopHeartbeatTicks();
        ICEClient.getInstance().destroy();
        idle();
        if (board != null) {
            board.close();
        }
    }
}
