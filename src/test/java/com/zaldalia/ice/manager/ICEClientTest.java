/*
 * Checks the connect outcome of the Ice client singleton, and that destroy stops its connection
 * probe, against a board started by BoardLink. A listener records each connect outcome as a string
 * in a thread-safe list, because callbacks can come from other threads. tearDown clears the
 * heartbeat callback before destroying the client, so one test's callback does not outlive it on
 * the shared instance.
 */
package com.zaldalia.ice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldalia.hitebridge.BoardLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import board.Board;

/** The Ice client's connect outcome and its connection probe. */
@RunWith(RobolectricTestRunner.class)
public class ICEClientTest {

    private Board board;
    private final List<String> outcomes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        board = BoardLink.startBoard();
    }

    @After
    public void tearDown() {
        ICEClient.getInstance().setHeartbeatCallback(null);
        ICEClient.getInstance().destroy();
        if (board != null) {
            board.close();
        }
    }

    @Test
    public void destroyStopsTheConnectionProbe() throws Exception {
        ICEClient client = ICEClient.getInstance();
        client.initClient(BoardLink.IP, Board.ICE_PORT, listener());
        // initClient reports its outcome before it returns, so exactly one success is already
        // recorded here.
        assertEquals(List.of("success"), outcomes);
        List<String> closed = new CopyOnWriteArrayList<>();
        client.setHeartbeatCallback(new ICEClient.OnHeartbeatCallback() {
            @Override
            public void heartbeat(String msg) {
            }

            @Override
            public void closed(String msg) {
                closed.add(msg);
            }
        });
        Thread.sleep(1500); // the probe has answered once

        client.destroy();
        // Waits up to 5 s for the close report that destroy causes.
        BoardLink.await("the connection's close reported", 5000, () -> !closed.isEmpty());
        // A probe still running after destroy would report closed again during this wait, making
        // the count 2 or more.
        Thread.sleep(2500);
        assertEquals("probe still running after destroy: " + closed, 1, closed.size());
    }

    @Test
    public void aBoardThatIsNotThereIsOneFailure() {
        board.close();
        // Set to null so tearDown does not close the board twice.
        board = null;
        ICEClient.getInstance().initClient(BoardLink.IP, Board.ICE_PORT, listener());
        assertEquals(1, outcomes.size());
        // There is one outcome only, an exception, and no failure reported alongside it.
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("exception: Init Prx Failed"));
    }

    private OnConnectListener listener() {
        return new OnConnectListener() {
            @Override
            public void connectSuccess() {
                outcomes.add("success");
            }

            @Override
            public void connectFailed(String message) {
                outcomes.add("failed: " + message);
            }

            @Override
            public void connectException(String message) {
                outcomes.add("exception: " + message);
            }
        };
    }
}
