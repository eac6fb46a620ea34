package com.zaldalia.ice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zaldalia.ice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import board.Board;

/** The Ice demo screen connects to an entered address and its send loop reaches the board. */
@RunWith(RobolectricTestRunner.class)
public class ICEMainActivityTest {
    private static final String IP = "127.0.0.8";

    private Board board;
    private ActivityController<ICEMainActivity> screen;

    @Before
    public void setUp() throws Exception {
        board = new Board(IP, new File("target/board-ice-demo"));
        screen = Robolectric.buildActivity(ICEMainActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.get().findViewById(R.id.stop).performClick();
        screen.pause().stop().destroy();
        ICEClient.getInstance().setHeartbeatCallback(null);
        ICEClient.getInstance().destroy();
        board.close();
    }

    @Test
    public void connectsToTheEnteredAddressAndSendsEverySecondUntilStop() throws Exception {
        ((EditText) screen.get().findViewById(R.id.address)).setText(IP);
        screen.get().findViewById(R.id.init).performClick();
        screen.get().findViewById(R.id.send).performClick();

        long end = System.currentTimeMillis() + 10_000;
        // Polls every 100 ms, for up to 10 s, until two texts arrive; two texts show that the loop
        // sends more than once.
        while (texts().size() < 2) {
            if (System.currentTimeMillis() > end) {
                fail("the board got " + texts());
            }
            Thread.sleep(100);
        }
        assertEquals("This is Android Send Message", texts().get(0));

        screen.get().findViewById(R.id.stop).performClick();
        // Lets any send already under way land before the count is taken.
        Thread.sleep(1500);
        int sent = texts().size();
        Thread.sleep(1500);
        // No text arrives in the next 1.5 s, a span longer than the loop's one-second interval.
        assertEquals(sent, texts().size());
    }

    @Test
    public void anAddressThatIsNotIpv4IsRefused() throws Exception {
        ((EditText) screen.get().findViewById(R.id.address)).setText("127.0.0");
        screen.get().findViewById(R.id.init).performClick();
        assertEquals("请输入有效的IP地址", ShadowToast.getTextOfLatestToast());

        screen.get().findViewById(R.id.send).performClick();
        Thread.sleep(1500);
        // Runs anything the send click posted, so a loop that did start would have had time to
        // reach the board.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts().isEmpty());
    }

    private List<String> texts() {
        synchronized (board.texts) {
            // The board adds texts from another thread, so the list is copied while its lock is
            // held.
            return List.copyOf(board.texts);
        }
    }
}
