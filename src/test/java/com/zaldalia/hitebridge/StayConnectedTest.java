package com.zaldalia.hitebridge;

import static com.zaldalia.hitebridge.BoardLink.IP;
import static com.zaldalia.hitebridge.BoardLink.await;
import static com.zaldalia.hitebridge.BoardLink.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.tencent.mmkv.MMKV;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import board.Board;

/** Staying connected: heartbeat, reconnects, disconnects from either side, master notice. */
@RunWith(RobolectricTestRunner.class)
public class StayConnectedTest {

    private Board board;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        board = BoardLink.startBoard();
        BoardLink.preparePhone();
        Intent intent = BoardLink.connect(board);
        homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = homeController.get();
        BoardLink.idle();
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(board);
    }

    @Test
    public void homeBeatsEverySecondAndTheBoardsDisconnectReturnsToScan() throws Exception {
        await("a heartbeat", 5000, () -> board.received("ID_EVENT_HEARTBEAT").size() >= 1);
        // The heartbeat loop runs on the main looper's clock, so moving it one second must make a
        // second heartbeat reach the board.
        tick();
        await("a second heartbeat", 5000, () -> board.received("ID_EVENT_HEARTBEAT").size() >= 2);

        // A disconnect pushed by the board must start the scan screen and finish Home.
        board.push("ID_EVENT_DISCONNECT", new JsonObject());
        awaitStarted("ScanCodeActivity", 5000);
        await("Home to close", 5000, home::isFinishing);
    }

    @Test
    public void homesDisconnectTellsTheBoard() throws Exception {
        home.findViewById(R.id.home_disconnect).performClick();
        // The Home disconnect button must send ID_EVENT_DISCONNECT to the board as well as return
        // to scanning.
        assertNotNull(board.await("ID_EVENT_DISCONNECT", 5000));
        awaitStarted("ScanCodeActivity", 5000);
    }

    @Test
    public void unansweredHeartbeatsReconnect() throws Exception {
        // With heartbeats left unanswered, up to eight one-second ticks, each followed by 300 ms
        // of real time for replies to land, must make the app reconnect; the loop ends early once
        // a second ID_EVENT_CONNECT is seen.
        board.answerHeartbeat = false;
        for (int i = 0; i < 8 && board.received("ID_EVENT_CONNECT").size() < 2; i++) {
            tick();
            Thread.sleep(300);
        }
        await("a second connect", 5000, () -> board.received("ID_EVENT_CONNECT").size() == 2);
        // The reconnect carries the UUID from the scanned QR as property.confirm.
        assertEquals(BoardLink.UUID, board.received("ID_EVENT_CONNECT").get(1).getAsJsonObject("property").get("confirm").getAsString());
        await("the reconnect to settle", 5000, () -> !MyApplication.getInstance().isDisconnectIce);
    }

    @Test
    public void withTheBoardGoneItReturnsToScanning() throws Exception {
        // With the board closed nothing answers; up to 20 ticks, each with 200 ms of real time and
        // an idle, give the heartbeat time to give up, and started drains the started-activity
        // queue each round.
        board.close();
        board = null;
        boolean back = false;
        for (int i = 0; i < 20 && !back; i++) {
            tick();
            Thread.sleep(200);
            BoardLink.idle();
            back = BoardLink.started("ScanCodeActivity");
        }
        assertTrue("back to scanning", back);
        String tooLong = home.getString(R.string.LK_Connect_Long_Time);
        await("the connect-failed toast", 5000, () -> tooLong.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backToTheForegroundAfterADropReconnectsToTheSavedIp() throws Exception {
        // Stopping Home, destroying the client and setting isDisconnectIce bring the app into the
        // state of a dropped link while in the background.
        homeController.pause().stop();
        ICEClient.getInstance().destroy();
        MyApplication.getInstance().isDisconnectIce = true;
        // Only what was saved survives a process restart.
        DataManager.getInstance().setReceivingIp(null);
        // The IP saved in MMKV at connect time is then the only address left, and resuming Home
        // must reconnect to it.
        assertEquals(IP, MMKV.defaultMMKV().decodeString("IP"));

        homeController.start().resume();
        await("a second connect", 10_000, () -> board.received("ID_EVENT_CONNECT").size() == 2);
        // isDisconnectIce cleared after the second connect shows the reconnect completed.
        assertFalse(MyApplication.getInstance().isDisconnectIce);
    }

    @Test
    public void masterControlShowsTheNoticeAndUpdatesHome() throws Exception {
        JsonObject master = new JsonObject();
        master.addProperty("master", true);
        board.push("ID_EVENT_CONNECT_CONTROL", master);
        TextView state = home.findViewById(R.id.home_control_state);
        String masterText = home.getString(R.string.home_master_device);
        // Home's control-state text switches to the master-device string once the push is handled.
        await("the master state", 5000, () -> masterText.contentEquals(state.getText()));
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The notice is accepted in either language's text, since the string resource chosen
        // depends on the runner's locale.
        assertTrue(toast, toast.equals("已作为主控设备连接") || toast.equals("It has been connected as the main control device"));

        master.addProperty("master", false);
        board.push("ID_EVENT_CONNECT_CONTROL", master);
        // Pushing master false must return ICEBaseManager to the non-control state.
        await("the listener state", 5000, () -> !ICEBaseManager.getInstance().isControl());
    }

    /** One second of the heartbeat's Handler loop. */
    private static void tick() {
        // idleFor moves the looper clock one second and runs everything that came due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
