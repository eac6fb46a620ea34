package org.jalrinix.easypusher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renroria.library.bean.event.RotationEvent;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.view.FloatView;
import com.tencent.mmkv.MMKV;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.ScreenCaptureGrant;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import board.Board;

/** The phone screen pushed to the board (EasyPusherToPcActivity, RecordService, the pusher). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaybackCaptureAudioManager.class)
public class EasyPusherToPcTest {
    private static final String HOST = "127.0.0.6";
    /** Message types of the pusher's framing, as the board stand-in records them. */
    private static final int STREAM_NAME = 0;
    private static final int COMMAND = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    /**
     * Fed as the codec config buffer; the pusher keeps it and sends it again in front of each key
     * frame.
     */
    private static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1F, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
    /**
     * Fed as a key frame; on the wire it arrives with SPS_PPS in front of it.
     */
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43};
    /** A subset SPS (NAL type 15): not an SPS/PPS the board can decode a key frame with. */
    private static final byte[] SUBSET_SPS = {0, 0, 0, 1, 0x6F, 0x53, 0x00, 0x1F};

    private Board board;
    private ActivityController<EasyPusherToPcActivity> activityController;
    private ServiceController<RecordService> serviceController;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // The screen's floating icon reads the activity's display, which needs an activity context.
        System.setProperty("robolectric.createActivityContexts", "true");
        board = new Board(HOST, new File("target/board-pusher"));
        // This is the Ice link the screen uses to ask the board for SENDER_START.
        BoardLink.connectIce(HOST);
        // Grants the overlay permission, so the service and the screen can add their floating
        // views.
        ShadowSettings.setCanDrawOverlays(true);
        // The screen encoder: a codec that hands on what the virtual display feeds it.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> out.put(in)));
        // Playback capture at its real pace: 16-bit mono 44.1 kHz silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // Sleeps as long as that many bytes of 16-bit mono at 44.1 kHz would last.
                    // That is 88,200 bytes per second, so 4096 bytes sleep 46 ms, and every read
                    // sleeps at least 1 ms.
                    Thread.sleep(Math.max(1, sizeInBytes * 1000L / (44100 * 2)));
                } catch (InterruptedException e) {
                    // Reports zero bytes read when the reading thread is interrupted.
                    return 0;
                }
                // The whole request counts as read, and audioData is left as it is.
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        // Stops the pusher before the board closes beneath it.
        stopPushing();
        if (home != null) {
            home.pause().stop().destroy();
        }
        ICEClient.getInstance().destroy();
        board.close();
        // Clears the codec and audio source that setUp registered, so they do not carry into the
        // next test.
        ShadowMediaCodec.clearCodecs();
        ShadowAudioRecord.clearSource();
        System.clearProperty("robolectric.createActivityContexts");
    }

    /** Closes the screen and the service as Android would, and drops the pusher. */
    private void stopPushing() {
        // A test may already have destroyed the screen, so a second destroy is skipped.
        if (activityController != null && !activityController.get().isDestroyed()) {
            activityController.destroy();
        }
        if (serviceController != null) {
            serviceController.destroy();
        }
        // mEasyPusher is static, so without this a pusher from one test would still be set in the
        // next.
        if (RecordService.mEasyPusher != null) {
            RecordService.mEasyPusher.stop();
            RecordService.mEasyPusher = null;
        }
    }

    @Test
    public void pushesTheScreenToTheBoardPortsAndEndsOnce() throws Exception {
        RecordService service = startPushing();

        // Registration with the board: 01 00 00 00, the id length little-endian, the id.
        byte[] uuid = DeviceUtils.getUUID().getBytes(StandardCharsets.US_ASCII);
        // The first command message is the registration.
        byte[] command = board.pushed(COMMAND).get(0);
        assertArrayEquals(new byte[]{1, 0, 0, 0}, Arrays.copyOfRange(command, 0, 4));
        // For example, a 16-byte id puts 16, 0, 0, 0 in bytes 4 to 7 and the id itself from byte 8
        // to the end.
        assertEquals(uuid.length, ByteBuffer.wrap(command, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertArrayEquals(uuid, Arrays.copyOfRange(command, 8, command.length));
        assertEquals("hht__s.sdp", new String(board.pushed(STREAM_NAME).get(0), StandardCharsets.UTF_8));

        // The board is ready for the stream; the screen's encoded frames follow.
        board.push("ID_EVENT_MIRACAST_NEW_CONNECT", new JsonObject());
        awaitTrue(() -> ReflectionHelpers.getField(service, "mVirtualDisplay") != null);
        // Counted from here, so bytes sent before the stream starts are not included.
        long before = board.videoBytes.get();
        MediaCodec encoder = ReflectionHelpers.getField(service, "mMediaCodec");
        // Presentation times are in microseconds; 40_000 µs is used for the key frame below.
        encode(encoder, SPS_PPS, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        encode(encoder, IDR, 40_000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        awaitTrue(() -> board.pushed(VIDEO).size() >= 2);
        // The minimum is two 8-byte timestamps, plus SPS_PPS sent twice (once alone and once
        // before the key frame), plus the key frame: 2*8 + 16*2 + 9 = 57 bytes.
        assertTrue(board.videoBytes.get() - before >= 2 * 8 + SPS_PPS.length * 2 + IDR.length);
        byte[] keyFrame = board.pushed(VIDEO).get(1);
        // The 8-byte timestamp is big-endian milliseconds, so 40_000 µs becomes 40.
        assertEquals(40, ByteBuffer.wrap(keyFrame, 0, 8).getLong());
        // The key frame's payload is the saved config followed by the frame.
        assertArrayEquals(concat(SPS_PPS, IDR), Arrays.copyOfRange(keyFrame, 8, keyFrame.length));
        // The phone's playback audio goes to the audio port: an 8-byte timestamp, then ADTS AAC.
        awaitTrue(() -> !board.pushed(AUDIO).isEmpty() && board.audioBytes.get() > 0);
        byte[] audio = board.pushed(AUDIO).get(0);
        // Checks the first two bytes after the 8-byte timestamp.
        assertEquals((byte) 0xFF, audio[8]);
        assertEquals((byte) 0xF9, audio[9]);

        activityController.get().findViewById(R.id.quit_push_screen).performClick();
        assertTrue(activityController.get().isFinishing());
        activityController.pause().stop().destroy();
        // After quit and destroy, the board has been told exactly once that the session ended.
        assertEquals(1, board.received("ID_EVENT_MIRACAST_SENDER_END").size());
        Intent stopped = shadowOf(activityController.get()).getNextStoppedService();
        assertEquals(RecordService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void onlyAnSpsOrPpsUnitIsKeptToPrecedeKeyFrames() throws Exception {
        RecordService service = startPushing();
        board.push("ID_EVENT_MIRACAST_NEW_CONNECT", new JsonObject());
        awaitTrue(() -> ReflectionHelpers.getField(service, "mVirtualDisplay") != null);
        MediaCodec encoder = ReflectionHelpers.getField(service, "mMediaCodec");
        encode(encoder, SPS_PPS, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        // Sent with no flags, this unit goes out as a frame of its own but must not replace the
        // saved config.
        encode(encoder, SUBSET_SPS, 20_000, 0);
        encode(encoder, IDR, 40_000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        awaitTrue(() -> board.pushed(VIDEO).size() >= 3);
        // The video messages so far are the config, the subset SPS, then the key frame at index 2,
        // whose payload must still start with SPS_PPS and not the subset SPS.
        byte[] keyFrame = board.pushed(VIDEO).get(2);
        assertArrayEquals(concat(SPS_PPS, IDR), Arrays.copyOfRange(keyFrame, 8, keyFrame.length));
    }

    @Test
    public void theServiceShowsOneOverlayHoweverOftenItIsStarted() throws Exception {
        RecordService service = startPushing();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // overlays counts only the TextViews this window manager holds; here that is the service's
        // overlay.
        assertEquals(1, overlays(windows));
        // The screen asks the running service to show its overlay each time it comes back.
        Intent show = new Intent(service, RecordService.class).putExtra("showpupwindow", 1);
        // startIds 2 and 3 follow the 1 that startPushing used, and each asks the running service
        // to show its overlay again.
        serviceController.withIntent(show).startCommand(0, 2);
        serviceController.withIntent(show).startCommand(0, 3);
        assertEquals(1, overlays(windows));

        serviceController.destroy();
        serviceController = null;
        // Destroying the service removes its one overlay.
        assertEquals(0, overlays(windows));
    }

    @Test
    public void theScreensIconKeepsToItsEdgeWhenTurnedAndShowsAgainAfterRemoval() throws Exception {
        startPushing();
        EasyPusherToPcActivity activity = activityController.get();
        // The screen's floating icon, and the layout params it was added with, are read by
        // reflection.
        FloatView icon = ReflectionHelpers.getField(activity, "floatView");
        WindowManager.LayoutParams at = ReflectionHelpers.getField(icon, "layoutParams");
        // The phone turns to landscape: the icon stays at the right edge of the wider screen.
        RuntimeEnvironment.setQualifiers("+land");
        Display display = activity.getWindowManager().getDefaultDisplay();
        shadowOf(display).setRotation(Surface.ROTATION_90);
        // Posted after the rotation is set, so the icon reads the new landscape width.
        EventBus.getDefault().post(new RotationEvent());
        assertTrue(display.getWidth() > display.getHeight());
        // x equals the full display width, which is the right edge.
        assertEquals(display.getWidth(), at.x);

        // There is no assertion here: removing the icon, showing it again and removing it again
        // must only not throw.
        icon.removeFloatView();
        icon.showFloatingWindow();
        icon.removeFloatView();
    }

    @Test
    public void refusedCaptureClosesTheScreenWithoutAskingAgain() throws Exception {
        // Built directly, not through Home, because setUp has already connected Ice.
        activityController = Robolectric.buildActivity(EasyPusherToPcActivity.class).setup();
        EasyPusherToPcActivity activity = activityController.get();
        assertNotNull(board.await("ID_EVENT_MIRACAST_SENDER_START", 5000));
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // The user declines capture.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        activityController.pause().stop().destroy();

        // There must be no second consent request, no RecordService start, and one end message to
        // the board.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        for (Intent service : shadowOf(activity).getAllStartedServices()) {
            assertNotEquals(RecordService.class.getName(), service.getComponent().getClassName());
        }
        assertEquals(1, board.received("ID_EVENT_MIRACAST_SENDER_END").size());
    }

    @Test
    public void aRefusedStartShowsItsErrorAndStartsNothing() throws Exception {
        for (String service : new String[]{"update", "events", "base", "signal"}) {
            // Home is built in this test, so its service URLs point at an unused local port, as in
            // the touchpad tests.
            System.setProperty("hitebridge." + service + ".url", "http://" + HOST + ":9/");
        }
        // The board answers SENDER_START with this error number.
        board.senderStartErrorNo = 7;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        BoardLink.stopHeartbeatTicks();
        home.get().findViewById(com.zaldalia.hitebridge.R.id.home_phone_projection).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(EasyPusherToPcActivity.class.getName(), open.getComponent().getClassName());
        activityController = Robolectric.buildActivity(EasyPusherToPcActivity.class, open).setup();
        EasyPusherToPcActivity activity = activityController.get();

        assertNotNull(board.await("ID_EVENT_MIRACAST_SENDER_START", 5000));
        String full = activity.getString(R.string.screen_max_fail);
        // Waits for the toast, since the board's reply arrives on another thread.
        awaitTrue(() -> full.equals(ShadowToast.getTextOfLatestToast()));
        // Half a second later the screen gives way to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
        assertFalse(home.get().isFinishing());
        activityController.pause().stop().destroy();

        for (Intent service : shadowOf(activity).getAllStartedServices()) {
            assertNotEquals(RecordService.class.getName(), service.getComponent().getClassName());
        }
        // Neither the service nor the pusher was started.
        assertNull(RecordService.mEasyPusher);
        // Gives late traffic time to reach the board before checking that nothing was pushed.
        Thread.sleep(200);
        assertTrue(board.pushed.isEmpty());
    }

    @Test
    public void visionSetsTheEncoderAndVirtualDisplay() throws Exception {
        // As ScreenSettingActivity stores the choice; the phone is portrait.
        MMKV.defaultMMKV().encode("vision", "high_vision");
        // Portrait: 1080 wide by 1920 high at 24 frames per second.
        assertVideo(1080, 1920, 24);
        // Tears down so the second setting gets a fresh screen and service.
        stopPushing();
        MMKV.defaultMMKV().encode("vision", "middle_vision");
        assertVideo(720, 1280, 15);
    }

    private void assertVideo(int width, int height, int frameRate) throws Exception {
        RecordService service = startPushing();
        board.push("ID_EVENT_MIRACAST_NEW_CONNECT", new JsonObject());
        awaitTrue(() -> ReflectionHelpers.getField(service, "mVirtualDisplay") != null);
        // The encoder's input format carries the size and frame rate the service configured.
        MediaFormat format = ((MediaCodec) ReflectionHelpers.getField(service, "mMediaCodec")).getInputFormat();
        assertEquals(width, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(height, format.getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(frameRate, format.getInteger(MediaFormat.KEY_FRAME_RATE));
        Point size = new Point();
        ((VirtualDisplay) ReflectionHelpers.getField(service, "mVirtualDisplay")).getDisplay().getRealSize(size);
        // The virtual display's size matches the encoder's.
        assertEquals(new Point(width, height), size);
    }

    private static int overlays(WindowManager windows) {
        int count = 0;
        // Counts only TextViews, among all the views this window manager holds.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof TextView) {
                count++;
            }
        }
        return count;
    }

    /**
     * The screen (opened by Home's button) asks the board (SENDER_START) and the user (capture
     * consent); on consent RecordService starts and connects the pusher to the ports the board
     * announced. Returns the running service once the pusher has registered.
     */
    private RecordService startPushing() throws Exception {
        // Built without an intent, unlike the screen opened from Home.
        activityController = Robolectric.buildActivity(EasyPusherToPcActivity.class).setup();
        EasyPusherToPcActivity activity = activityController.get();
        assertNotNull(board.await("ID_EVENT_MIRACAST_SENDER_START", 5000));
        // Waits until the port numbers from the board's reply are stored in DataManager, since the
        // pusher connects to the ports stored there.
        awaitTrue(() -> DataManager.getInstance().getPhoneProjectionScreenPort() == board.videoPort()
                && DataManager.getInstance().getPhoneProjectionScreenAudioPort() == board.audioPort());

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EasyPusherToPcActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        // Counted before consent, so the wait below sees the pusher's own registration.
        int commands = board.pushed(COMMAND).size();
        // ScreenCaptureGrant supplies the result data that a granted capture returns.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new ScreenCaptureGrant().data);

        Intent start = null;
        // If several RecordService start intents are found, the last one is used.
        for (Intent service : shadowOf(activity).getAllStartedServices()) {
            if (RecordService.class.getName().equals(service.getComponent().getClassName())) {
                start = service;
            }
        }
        assertNotNull(start);
        assertEquals(RecordService.RECORD_SERVICE_START, start.getStringExtra(RecordService.RECORD_SERVICE_ACTION));
        // Started with flags 0 and startId 1.
        serviceController = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        awaitTrue(() -> board.pushed(COMMAND).size() > commands);
        return serviceController.get();
    }

    private static void encode(MediaCodec encoder, byte[] frame, long ptsUs, int flags) {
        // Waits up to one second for a free input buffer.
        int index = encoder.dequeueInputBuffer(1_000_000);
        encoder.getInputBuffer(index).put(frame);
        // Queued with the presentation time in microseconds and the given flags, and the
        // pass-through codec outputs the same bytes.
        encoder.queueInputBuffer(index, 0, frame.length, ptsUs, flags);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Runs the main looper until the condition holds (Ice replies arrive on other threads). */
    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Each round runs the main looper for 20 ms of virtual time, then sleeps 20 ms of real
        // time so other threads can move on, and fails after 10 s.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
