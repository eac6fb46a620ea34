package com.live.hlivesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.live.hlivesdk.controller.StreamController;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.DoubleClickUtils;
import com.renroria.zhi.R;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.ice.manager.ICEClient;

import org.jalrinix.push.EasyPusher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import board.Board;

/** Live streaming from the phone's camera to the board through the pusher. */
@RunWith(RobolectricTestRunner.class)
public class NewStartLivingTest {
    private static final String IP = "127.0.0.8";

    private Board board;
    private ActivityController<NewStartLivingActivity> live;

    @Before
    public void setUp() throws Exception {
        // The events address is set before the activity exists, so anything it posts during setup
        // goes to port 9 of the board's address.
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9");
        board = new Board(IP, new File("target/board-live"));
        BoardLink.connectIce(IP);
        live = Robolectric.buildActivity(NewStartLivingActivity.class).setup();
        // Robolectric's clock restarts with each test; forget the last test's start tap.
        ReflectionHelpers.setStaticField(DoubleClickUtils.class, "lastClickTime", 0L);
        // Muted, so the microphone (which Robolectric feeds as fast as it is read) sends nothing.
        live.get().findViewById(R.id.living_mute).performClick();
    }

    @After
    public void tearDown() {
        EasyPusher.getInstance().stop();
        ICEBaseManager.getInstance().setIceOnLiveListener(null);
        ICEClient.getInstance().destroy();
        board.close();
    }

    @Test
    public void startPushesToTheRepliedPortsAndLeavingEndsTheLive() throws Exception {
        live.get().findViewById(R.id.living_start).performClick();
        // Blocks up to 5 s for the board to see the start event; a null result means the tap never
        // reached it.
        assertNotNull(board.await("ID_EVENT_LIVING_START", 5000));

        // The pusher opens the reply's video and audio ports, then sends the device UUID command.
        byte[] uuid = DeviceUtils.getUUID().getBytes();
        await("the UUID command", () -> !board.pushed(1).isEmpty());
        byte[] command = board.pushed(1).get(0);
        // The header is two 4-byte little-endian ints: command 1, then the UUID's byte length. A
        // 36-byte UUID would give {1,0,0,0,36,0,0,0}. Only the low byte is checked, so this holds
        // for UUIDs under 256 bytes.
        assertArrayEquals(new byte[]{1, 0, 0, 0, (byte) uuid.length, 0, 0, 0}, Arrays.copyOf(command, 8));
        assertArrayEquals(uuid, Arrays.copyOfRange(command, 8, command.length));
        // Done once list 0 holds two entries and the audio counter is above zero.
        await("both ports", () -> board.pushed(0).size() == 2 && board.audioBytes.get() > 0);

        // The board's first viewer starts the camera stream; encoded frames go to the video port.
        board.push("ID_EVENT_MIRACAST_NEW_CONNECT", new JsonObject());
        await("streaming", () -> live.get().isStreaming);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] frame = {0, 0, 0, 1, 0x65, 7, 7, 7};
        // Presentation time is given in microseconds: 2,000,000 µs is 2 s.
        info.set(0, frame.length, 2_000_000, 0);
        // Calls the encoder callback directly with a hand-made H.264-style frame, so no real codec
        // is needed.
        new StreamController(null).onVideoEncode(ByteBuffer.wrap(frame), info);
        await("a video frame", () -> !board.pushed(2).isEmpty());
        byte[] video = board.pushed(2).get(0);
        // ByteBuffer reads big-endian, and the 8-byte prefix carries the timestamp in
        // milliseconds: 2,000,000 µs / 1000 = 2000.
        assertEquals(2000, ByteBuffer.wrap(video, 0, 8).getLong());
        assertArrayEquals(frame, Arrays.copyOfRange(video, 8, video.length));

        live.get().findViewById(R.id.quit).performClick();
        // The quit tap finishes the activity synchronously; the end event to the board may arrive
        // later, hence the await below.
        assertTrue(live.get().isFinishing());
        assertNotNull(board.await("ID_EVENT_LIVING_END", 5000));
    }

    @Test
    public void startRefusedAtTheMaximumSaysSoAndOffersStartAgain() throws Exception {
        // The board answers the start request with error number 7, which the screen must report as
        // the live maximum.
        board.livingErrorNo = 7;
        ImageView start = live.get().findViewById(R.id.living_start);
        start.performClick();
        // The icon switches to stop at once on the tap, before the board's reply arrives.
        assertEquals(R.mipmap.ic_live_stop, shadowOf(start.getDrawable()).getCreatedFromResId());

        String max = live.get().getString(R.string.live_error_max);
        await("the refusal", () -> max.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_live_start, shadowOf(start.getDrawable()).getCreatedFromResId());
        // A refused start must open no pusher port on the board.
        assertTrue(board.pushed(0).isEmpty());
    }

    @Test
    public void boardEndingTheLiveStopsThePusherAndClosesTheScreen() throws Exception {
        live.get().findViewById(R.id.living_start).performClick();
        await("the pusher", () -> !board.pushed(1).isEmpty());

        board.push("ID_EVENT_LIVING_END", new JsonObject());
        await("the screen to close", () -> live.get().isFinishing());
        // A pusher handle of 0 means the pusher was stopped by the board's end event.
        assertEquals(0, EasyPusher.getInstance().getPusherObj());
        assertFalse(live.get().isStreaming);
    }

    @Test
    public void tappingStopEndsTheLiveAndReleasesTheMicrophone() throws Exception {
        ImageView start = live.get().findViewById(R.id.living_start);
        start.performClick();
        await("the pusher", () -> !board.pushed(1).isEmpty());
        Object audio = ReflectionHelpers.getField(live.get(), "audioStream");
        assertNotNull(ReflectionHelpers.getField(audio, "mAudioRecord"));

        // The second tap comes soon after the first, so the double-click timer is cleared again or
        // the tap would be ignored.
        ReflectionHelpers.setStaticField(DoubleClickUtils.class, "lastClickTime", 0L);
        start.performClick();
        assertNotNull(board.await("ID_EVENT_LIVING_END", 5000));
        // The audio stream object is kept, but its recorder field must now be null.
        assertNull(ReflectionHelpers.getField(audio, "mAudioRecord"));
        assertEquals(R.mipmap.ic_live_start, shadowOf(start.getDrawable()).getCreatedFromResId());
    }

    /**
     * Polls every 50 ms for up to 10 s, idling the main looper each round so work posted to the UI
     * thread runs. fail() throws, so a timeout ends the loop with the given name.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
