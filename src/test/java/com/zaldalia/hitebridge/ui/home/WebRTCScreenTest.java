/*
 * Checks that screen sharing starts only after the user grants capture, using a local socket.io
 * signalling server. The granted path clicks the screen button on FirstPageActivity, answers the
 * consent with RESULT_OK, and starts the WebRTCService the activity requested. It then plays the
 * far side of the signalling: it waits for sign_in, sends sign_in_resp and require_control, reads
 * the offer and a candidate, and returns an answer. The denied path answers with RESULT_CANCELED
 * and checks that no service starts and nothing connects. Events are JSON arrays of ("message",
 * room, id, protocol, content).
 */
package com.zaldalia.hitebridge.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldalia.hitebridge.FirstPageActivity;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ScreenCaptureGrant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import signal.SignalServer;

/** The phone screen over WebRTC, with socket.io signalling. */
@RunWith(RobolectricTestRunner.class)
public class WebRTCScreenTest {
    private static final String HOST = "127.0.0.6";
    private static final int SIGNAL_PORT = 11005;
    /**
     * Taken from the app, so the messages the test emits land in the room the service joins.
     */
    private static final String ROOM = SocketSignaling.ROOM_ID;

    private SignalServer signal;
    /**
     * Kept so tearDown can destroy the service; it stays null in tests that never build one.
     */
    private ServiceController<WebRTCService> service;

    @Before
    public void setUp() throws Exception {
        signal = new SignalServer(HOST, SIGNAL_PORT);
        // Set before any activity or service is built, so the app's signalling goes to this
        // server.
        System.setProperty("hitebridge.signal.url", signal.url());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        signal.close();
    }

    @Test
    public void grantedCaptureSignsInAndOffersTheScreenOnRequireControl() throws Exception {
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = askForCapture(activity);
        ScreenCaptureGrant grant = new ScreenCaptureGrant();
        // Returning the grant's data with RESULT_OK is what leads the activity to start the
        // service checked below.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, grant.data);

        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(WebRTCService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(WebRTCService.class, start).create().startCommand(0, 1);

        // The sign-in is the five-element message with protocol sign_in; its JSON content gives
        // the client type pc.
        JsonArray signIn = signal.await(e -> e.size() == 5 && "sign_in".equals(e.get(3).getAsString()), 10_000);
        assertNotNull(signIn);
        assertEquals("message", signIn.get(0).getAsString());
        assertEquals(ROOM, signIn.get(1).getAsString());
        assertEquals("pc", JsonParser.parseString(signIn.get(4).getAsString()).getAsJsonObject().get("type").getAsString());
        // The screen is being captured: one projection from the consent, mirrored into a display.
        assertEquals(1, grant.starts.get());
        assertTrue(hasDisplay("WebRTC_ScreenCapture"));

        // pc-7 answers the sign-in, then viewer-3 asks for control; the offer is expected only
        // after require_control.
        signal.emit("message", ROOM, "pc-7", "sign_in_resp", "");
        signal.emit("message", ROOM, "viewer-3", "require_control", "");
        // content yields an empty object for events without JSON content, so the has("type") check
        // skips them without throwing.
        JsonObject offer = content(signal.await(e -> "offer".equals(content(e).has("type") ? content(e).get("type").getAsString() : null), 10_000));
        // The offer must carry the screen video track.
        assertTrue(offer.get("sdp").getAsString().contains("a=msid:ARDAMS ARD-SCREEN-VIDEO"));
        JsonArray candidate = signal.await(e -> content(e).has("candidate"), 10_000);
        assertNotNull(candidate);
        assertEquals(ROOM, candidate.get(1).getAsString());
        // The candidate goes to pc-7, the peer that answered the sign-in.
        assertEquals("pc-7", candidate.get(2).getAsString());
        assertTrue(content(candidate).get("candidate").getAsString().startsWith("candidate:"));

        // The viewer's answer is applied to the peer connection.
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "answer");
        // The answer reuses the offer's SDP but picks the active setup role, because an answer may
        // not keep actpass.
        answer.addProperty("sdp", offer.get("sdp").getAsString().replace("a=setup:actpass", "a=setup:active"));
        // An empty protocol field with JSON content is how the viewer's SDP is sent.
        signal.emit("message", ROOM, "viewer-3", "", answer.toString());
        // The answer is applied on another thread, and its only sign here is the WebRTCClient log
        // entry, so the log is polled for up to 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!logged("WebRTCClient", "Remote SDP set: ANSWER")) {
            assertTrue("answer not applied", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static boolean logged(String tag, String message) {
        // Only an exact match of the whole message counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deniedCaptureStartsNothing() throws Exception {
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = askForCapture(activity);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        // Idling lets the activity handle the cancelled result before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedService());
        // Half a second gives any connection attempt time to reach the server before checking that
        // none did.
        Thread.sleep(500);
        assertFalse(signal.connected());
    }

    private static ShadowActivity.IntentForResult askForCapture(FirstPageActivity activity) {
        activity.findViewById(R.id.goToScreen).performClick();
        // The click must request a result with code 100011; the returned record holds the intent
        // the result is delivered against.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100011, consent.requestCode);
        return consent;
    }

    /** The JSON content of a ("message", room, id, protocol, content) event; empty when it has none. */
    private static JsonObject content(JsonArray event) {
        // Events that are null, shorter than five or whose fifth element does not start with "{"
        // give an empty object, so callers can use has() on any event, including a timed-out
        // await.
        if (event == null || event.size() < 5 || !event.get(4).getAsString().startsWith("{")) {
            return new JsonObject();
        }
        return JsonParser.parseString(event.get(4).getAsString()).getAsJsonObject();
    }

    private static boolean hasDisplay(String name) {
        // Capture shows up as a display named WebRTC_ScreenCapture among the display manager's
        // displays.
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : displays.getDisplays()) {
            if (name.equals(display.getName())) {
                return true;
            }
        }
        return false;
    }
}
