package com.zaldalia.hitebridge.ui.projectionscreen.pc;

import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.IP;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.connect;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.startSurface;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evmenex.video.SDNativeView;
import com.google.gson.JsonObject;
import com.renroria.library.ice.base.ICEEventIdConstant;
import com.renroria.library.data.manager.DataManager;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import board.Board;

/**
 * The PC screen: Home's PC-screen button probes the board, the remote-control screen asks for the stream,
 * plays the board's FLV through the native player, sends touches to the PC through the player
 * and toolbar actions over ICE, and tells the board when it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class PcScreenTest {
    private Board board;
    private File miceLog;
    /**
     * Built inside each test; tearDown destroys it without a null check, so every test must set
     * it.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Only the first test opens the remote-control screen, so tearDown checks it for null.
     */
    private ActivityController<HHRemoteControlActivity> remote;

    @Before
    public void setUp() throws Exception {
        board = new Board(IP, new File("target/board-pc-screen"));
        // Temp file the native view writes its mouse events to; the property is set before any
        // view exists.
        miceLog = File.createTempFile("sdnative", ".log");
        System.setProperty("sdnative.event.log", miceLog.getPath());
        // DataManager is a shared singleton, so the port is reset here rather than left at
        // whatever an earlier test stored.
        DataManager.getInstance().setPcProjectionScreenPort(0);
        connect();
    }

    @After
    public void tearDown() {
        if (remote != null) {
            // The remote-control screen is torn down before Home, and the Ice client only after
            // both activities.
            remote.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        ICEClient.getInstance().destroy();
        System.clearProperty("sdnative.event.log");
        miceLog.delete();
        board.close();
    }

    @Test
    public void pcScreenPlaysTheBoardStreamTakesTouchesAndToolbarAndEnds() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        BoardLink.stopHeartbeatTicks();
        home.get().findViewById(R.id.home_pc_projection).performClick();
        Intent[] next = new Intent[1];
        // The intent is captured inside the polled lambda because getNextStartedActivity removes
        // it from the queue.
        until(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        // The probe is a single ID_EVENT_START_IMAGE_UPLOAD, sent before the remote-control screen
        // opens.
        assertEquals(1, board.received("ID_EVENT_START_IMAGE_UPLOAD").size());
        assertEquals(HHRemoteControlActivity.class.getName(), next[0].getComponent().getClassName());

        remote = Robolectric.buildActivity(HHRemoteControlActivity.class, next[0]).setup();
        // Checked straight after setup with no wait, so setting up the screen alone must send
        // RECIVER_START.
        assertEquals(1, board.received("ID_EVENT_MIRACAST_RECIVER_START").size());
        SDNativeView player = startSurface(remote.get());
        // The size comes from the stream's metadata, fetched from the port of the board's reply.
        until(() -> player.getVideoWidth() == 1280 && player.getVideoHeight() == 720);
        // The loading dialog must be hidden once the stream's size is known.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());

        long now = SystemClock.uptimeMillis();
        // Down and up at (40, 30) share one timestamp, so this is a tap rather than a drag.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
        String mice = new String(Files.readAllBytes(miceLog.toPath()), StandardCharsets.UTF_8);
        // The log lines end with the player view's size, not the video's 1280x720; on a 1000x600
        // view the expected lines are "mice 3 40 30 1000 600" and "mice 4 40 30 1000 600".
        String size = " " + player.getWidth() + " " + player.getHeight();
        assertTrue(mice, mice.contains("mice 3 40 30" + size + "\n"));
        assertTrue(mice, mice.contains("mice 4 40 30" + size + "\n"));

        remote.get().findViewById(R.id.rc_undo).performClick();
        assertEquals(1, board.received("ID_EVENT_UNDO").size());
        remote.get().findViewById(R.id.color_blue).performClick();
        // await blocks up to 1000 ms for the colour event, and its "property" object carries the
        // hex colour and the pen name.
        JsonObject colour = board.await("ID_EVENT_CHANGE_COLOR", 1000).getAsJsonObject("property");
        assertEquals("#179DFE", colour.get("color").getAsString());
        assertEquals("blue", colour.get("name").getAsString());

        // rc_back is looked up inside item_remote_control because the image-control bar has its
        // own rc_back.
        remote.get().findViewById(R.id.item_remote_control).findViewById(R.id.rc_back).performClick();
        assertEquals(1, board.received("ID_EVENT_MIRACAST_RECIVER_END").size());
        // Leaving starts Home and finishes this screen, and the player must be stopped by then.
        assertEquals(HomeActivity.class.getName(), shadowOf(remote.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(remote.get().isFinishing());
        assertFalse(player.isPlaying());
    }

    @Test
    public void refusedProbeShowsPcScreenBusyAndOpensNothing() throws Exception {
        // The board rejects the probe with the IS_MIRRORING error number.
        board.imageUploadSuccess = false;
        board.imageUploadErrorNo = ICEEventIdConstant.IS_MIRRORING;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        BoardLink.stopHeartbeatTicks();
        home.get().findViewById(R.id.home_pc_projection).performClick();
        String busy = home.get().getString(R.string.home_pc_screen_busy);
        // String.valueOf turns a missing toast into "null", so the comparison keeps polling
        // instead of throwing.
        until(() -> busy.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, board.received("ID_EVENT_START_IMAGE_UPLOAD").size());
        // A refused probe shows no dialog, starts no activity and never asks for the receiver
        // stream.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertTrue(board.received("ID_EVENT_MIRACAST_RECIVER_START").isEmpty());
    }
}
