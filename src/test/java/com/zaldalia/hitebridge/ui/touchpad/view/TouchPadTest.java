package com.zaldalia.hitebridge.ui.touchpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import board.Board;

/** The touchpad sends mouse moves, clicks, keys and text to the board over ICE. */
@RunWith(RobolectricTestRunner.class)
public class TouchPadTest {
    private static final String IP = "127.0.0.5";

    private Board board;
    private ActivityController<HomeActivity> home;
    private ActivityController<TouchPadActivity> pad;
    private View touch;

    @Before
    public void setUp() throws Exception {
        // Service URLs point at an unused local port so nothing leaves the host.
        for (String service : new String[]{"update", "events", "base", "signal"}) {
            // These are set before Home is built, so the screens read these URLs and not their
            // defaults.
            System.setProperty("hitebridge." + service + ".url", "http://" + IP + ":9/");
        }
        board = new Board(IP, new File("target/board-touchpad"));
        BoardLink.connectIce(IP);

        home = Robolectric.buildActivity(HomeActivity.class).setup();
        BoardLink.stopHeartbeatTicks();
        home.get().findViewById(R.id.home_touchpad).performClick();
        // The pad is built from the intent Home actually started, so it gets the same extras the
        // app would pass.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(TouchPadActivity.class.getName(), intent.getComponent().getClassName());
        pad = Robolectric.buildActivity(TouchPadActivity.class, intent).setup();
        touch = pad.get().findViewById(R.id.touch_view);
    }

    @After
    public void tearDown() {
        pad.pause().stop().destroy();
        home.pause().stop().destroy();
        // The Ice client is one shared instance, so destroying it here keeps its connection from
        // reaching the next test's board.
        ICEClient.getInstance().destroy();
        board.close();
    }

    @Test
    public void dragMovesThePointerByTheDragWithoutClicking() {
        long down = SystemClock.uptimeMillis();
        // Every event of one gesture shares the same down time, as the events of a real gesture
        // do.
        touch(down, MotionEvent.ACTION_DOWN, 100, 100);
        touch(down, MotionEvent.ACTION_MOVE, 130, 110);
        touch(down, MotionEvent.ACTION_MOVE, 160, 140);
        touch(down, MotionEvent.ACTION_UP, 160, 140);
        // Lets posted work run before the board's record is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The moves add up to (160-100, 140-100) = (60, 40), from a first step of (30, 10) and a
        // second of (30, 30), however the view splits them into move events.
        float dx = 0, dy = 0;
        for (JsonObject move : board.received("ID_EVENT_TOUCH_MOVE")) {
            dx += move.getAsJsonObject("property").get("x").getAsFloat();
            dy += move.getAsJsonObject("property").get("y").getAsFloat();
        }
        assertEquals(60f, dx, 0.01f);
        assertEquals(40f, dy, 0.01f);
        List<JsonObject> mouse = board.received("ID_EVENT_MOUSE");
        // Exactly one mouse event is sent, and its eventtype is 1, the value the tap test sees for
        // the release.
        assertEquals(1, mouse.size());
        assertEquals(1, mouse.get(0).getAsJsonObject("property").get("eventtype").getAsInt());
    }

    @Test
    public void tapSendsPressThenRelease() {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 50, 50);
        MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0);
        touch.dispatchTouchEvent(up);
        // As the framework does once dispatch returns: the event goes back to the pool and is
        // handed out again for the next touch.
        up.recycle();
        // This event is never dispatched. It only takes the recycled object back out of the pool
        // as ACTION_DOWN at (10, 10). Anything still reading the up event after dispatch would see
        // these values, and the release check below would fail.
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        List<JsonObject> mouse = board.received("ID_EVENT_MOUSE");
        assertEquals(2, mouse.size());
        // The press and the release both carry mousetype 0, with eventtype 0 and then 1.
        assertEquals(0, mouse.get(0).getAsJsonObject("property").get("mousetype").getAsInt());
        assertEquals(0, mouse.get(0).getAsJsonObject("property").get("eventtype").getAsInt());
        assertEquals(1, mouse.get(1).getAsJsonObject("property").get("eventtype").getAsInt());
    }

    @Test
    public void aCancelledTouchSendsNoClick() {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 50, 50);
        touch(down, MotionEvent.ACTION_CANCEL, 50, 50);
        // A tap after it: its press and release are the only mouse events.
        down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 50, 50);
        touch(down, MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Two mouse events in all means the cancelled gesture added none.
        assertEquals(2, board.received("ID_EVENT_MOUSE").size());
    }

    @Test
    public void moreMenuCopySendsTouchCopy() {
        // Position 5 of the more menu is the copy item.
        menuItem(5);
        assertEquals(1, board.received("ID_EVENT_TOUCH_COPY").size());
    }

    @Test
    public void typedTextIsSentAndEmptyTextIsNot() {
        // Position 2 opens the text entry and also sends the keyboard event.
        menuItem(2);
        assertEquals(1, board.received("ID_EVENT_TOUCH_KEYBOARD").size());
        EditText text = pad.get().findViewById(R.id.et_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        View send = pad.get().findViewById(R.id.send_text);

        // Clicking send while the field is empty must send nothing.
        send.performClick();
        assertTrue(board.received("ID_EVENT_INPUT_TEXT").isEmpty());

        text.setText("hello 你好");
        send.performClick();
        List<JsonObject> sent = board.received("ID_EVENT_INPUT_TEXT");
        assertEquals(1, sent.size());
        // Non-ASCII text arrives unchanged, and the field is cleared after a send.
        assertEquals("hello 你好", sent.get(0).getAsJsonObject("property").get("text").getAsString());
        assertEquals("", text.getText().toString());
    }

    private void touch(long downTime, int action, float x, float y) {
        // Each call obtains a fresh event stamped with the current uptime as its event time.
        touch.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void menuItem(int position) {
        pad.get().findViewById(R.id.touch_more).performClick();
        // The popup is found as the latest popup window shown in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = popup.getContentView().findViewById(R.id.touch_more_rv);
        // The item id passed is the same as the position.
        list.performItemClick(null, position, position);
        // Runs whatever the item click posted before the caller checks the board.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
