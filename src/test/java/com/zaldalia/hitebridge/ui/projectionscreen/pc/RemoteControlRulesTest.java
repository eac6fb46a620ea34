package com.zaldalia.hitebridge.ui.projectionscreen.pc;

import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.IP;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.connect;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.pinchOut;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.startSurface;
import static com.zaldalia.hitebridge.ui.projectionscreen.pc.RemoteControlTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.evmenex.video.SDNativeView;
import com.google.gson.JsonObject;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.annotation.bean.Color;
import com.renroria.library.ice.annotation.manager.ICEAnnotationManager;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.projectionscreen.view.Options;
import com.zaldalia.ice.manager.ICEClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import board.Board;

/** The PC screen's rules: the toolbar before the stream, the board's colour, image mode's scale and exit. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlRulesTest {
    private Board board;
    private ActivityController<HHRemoteControlActivity> remote;

    @Before
    public void setUp() throws Exception {
        // Each test class uses its own board directory under target.
        board = new Board(IP, new File("target/board-remote-control"));
        DataManager.getInstance().setPcProjectionScreenPort(0);
        // The cast selects the Color overload of setDefaultColor, and passing null clears any
        // colour a previous test left as the default.
        ICEAnnotationManager.getInstance().setDefaultColor((Color) null);
        connect();
    }

    @After
    public void tearDown() {
        // No null check here, so a test that fails before building remote also fails in tearDown.
        remote.pause().stop().destroy();
        ICEClient.getInstance().destroy();
        board.close();
    }

    @Test
    public void toolbarWorksBeforeTheBoardAnswers() {
        // With no RECIVER_START reply the player is never created, so these clicks run on a screen
        // without a stream.
        board.answerReceiverStart = false;
        remote = Robolectric.buildActivity(HHRemoteControlActivity.class).setup();
        // No RECIVER_START reply yet, so no player yet.
        remote.get().findViewById(R.id.rc_spotlight).performClick();
        remote.get().findViewById(R.id.rc_keyboard).performClick();
        remote.get().findViewById(R.id.rc_picker).performClick();
        // Of the three toolbar clicks, exactly one ANNOTATION_END reaches the board, and none of
        // them closes the screen.
        assertEquals(1, board.received("ID_EVENT_ANNOTATION_END").size());
        assertFalse(remote.get().isFinishing());
    }

    @Test
    public void boardColourNameChecksItsChipAndBecomesTheDefault() throws Exception {
        remote = Robolectric.buildActivity(HHRemoteControlActivity.class).setup();
        JsonObject green = new JsonObject();
        green.addProperty("name", "green");
        // The push carries only the pen name; the checked chip and the default hex both come from
        // that name, with "green" giving #19DF0E.
        board.push("ID_EVENT_CHANGE_COLOR", green);
        CheckedTextView chip = remote.get().findViewById(R.id.color_green);
        until(chip::isChecked);
        assertEquals("#19DF0E", ICEAnnotationManager.getInstance().getmDefaultColor().getColor());
    }

    @Test
    public void redChosenThenDrawTellsTheBoardAndMarksRed() throws Exception {
        // Blue is set as both the default and the current option first, so clicking red is a real
        // change of pen.
        ICEAnnotationManager.getInstance().setDefaultColor("#179DFE");
        Options.currentColor = R.color.pen_color_blue;
        remote = Robolectric.buildActivity(HHRemoteControlActivity.class).setup();
        HHRemoteControlActivity activity = remote.get();
        activity.findViewById(R.id.color_red).performClick();
        // rc_draw sits inside item_remote_control, and the colour event is sent only once drawing
        // starts after the choice.
        activity.findViewById(R.id.item_remote_control).findViewById(R.id.rc_draw).performClick();

        // The board's record of the change carries the hex colour, the pen name and success true.
        JsonObject red = board.await("ID_EVENT_CHANGE_COLOR", 1000).getAsJsonObject("property");
        assertEquals("#FE1D11", red.get("color").getAsString());
        assertEquals("red", red.get("name").getAsString());
        assertTrue(red.get("success").getAsBoolean());
        assertEquals(1, board.received("ID_EVENT_ANNOTATION_START").size());
        // The draw button opens the palette with the chosen pen marked, and the choice is kept.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_layout).getVisibility());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.color_red)).isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.color_blue)).isChecked());
        assertEquals(R.color.pen_color_red, Options.currentColor);
    }

    @Test
    public void imageModePinchScalesOnTheBoardOnlyWhilePreviewingAndBackEndsBoth() throws Exception {
        // The "type" extra set to "image" launches the screen in image mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HHRemoteControlActivity.class).putExtra("type", "image");
        remote = Robolectric.buildActivity(HHRemoteControlActivity.class, intent).setup();
        HHRemoteControlActivity activity = remote.get();
        SDNativeView player = startSurface(activity);
        // The width comes from the stream's metadata, so waiting for 1280 means the player has the
        // stream.
        until(() -> player.getVideoWidth() == 1280);

        // A preview push from the board sets isSend, and only then do pinches turn into
        // ID_EVENT_IMAGE_SCALE messages.
        board.push("ID_EVENT_IMAGE_PREVIEW", new JsonObject());
        until(() -> isSend(activity));
        pinchOut(player);
        List<JsonObject> scales = board.received("ID_EVENT_IMAGE_SCALE");
        assertFalse(scales.isEmpty());
        JsonObject last = scales.get(scales.size() - 1).getAsJsonObject("property");
        // The last scale message must zoom in (scale above 1) with x at 0.5, give or take 0.01.
        assertTrue(last.toString(), last.get("scale").getAsFloat() > 1);
        assertEquals(0.5f, last.get("x").getAsFloat(), 0.01f);

        // Back-compare clears isSend, after which a pinch sends nothing and the scale count stays
        // the same.
        board.push("ID_EVENT_IMAGE_BACK_COMPARE", new JsonObject());
        until(() -> !isSend(activity));
        pinchOut(player);
        assertEquals(scales.size(), board.received("ID_EVENT_IMAGE_SCALE").size());

        // The image bar's own rc_back ends both the image upload and the receiver stream, then
        // finishes the screen.
        activity.findViewById(R.id.item_image_control).findViewById(R.id.rc_back).performClick();
        assertEquals(1, board.received("ID_EVENT_END_IMAGE_UPLOAD").size());
        assertEquals(1, board.received("ID_EVENT_MIRACAST_RECIVER_END").size());
        assertTrue(activity.isFinishing());
    }

    /**
     * isSend is private, so it is read by reflection; a missing or renamed field becomes an
     * AssertionError and fails the test.
     */
    private static boolean isSend(HHRemoteControlActivity activity) {
        try {
            Field field = HHRemoteControlActivity.class.getDeclaredField("isSend");
            field.setAccessible(true);
            return field.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
