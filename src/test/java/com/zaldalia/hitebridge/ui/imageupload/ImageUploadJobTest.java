/*
 * Runs the whole image-upload path through five screens, starting each one from the intent the
 * previous screen fired. Home sends the start event to the board. The camera screen gets a fake
 * preview frame and takes the shot. The photo editor shows the shot and passes it to
 * UploadActivity, which stores it on the board, sends a compare event and opens remote control.
 * The photo's path travels between screens in the Session entry ImagePath. The board comes from
 * ImageUploadTestSupport.connect and is released by disconnect. Native graphics mode lets
 * Robolectric write and decode real bitmaps.
 */
package com.zaldalia.hitebridge.ui.imageupload;

import static com.zaldalia.hitebridge.ui.imageupload.ImageUploadTestSupport.nextStarted;
import static com.zaldalia.hitebridge.ui.imageupload.ImageUploadTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.renroria.camera.camera.CameraContainer;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.utils.Session;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.PhotoEditActivity;
import com.zaldalia.hitebridge.ui.imageupload.home.view.ImageUploadHomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;
import com.zaldalia.hitebridge.ui.projectionscreen.pc.HHRemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import board.Board;

/**
 * Image upload: Home asks the board for image upload, the camera screen takes a picture, the photo editor
 * opens on it and uploads it to the board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageUploadTestSupport.AllFilesAccessEnvironment.class)
public class ImageUploadJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Board board;

    @Before
    public void setUp() throws Exception {
        board = ImageUploadTestSupport.connect(tmp.newFolder("board"));
    }

    @After
    public void tearDown() {
        ImageUploadTestSupport.disconnect(board);
    }

    @Test
    public void homeCaptureEditUploadReachesBoard() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Called once Home is set up, before the later waits start idling the looper.
        BoardLink.stopHeartbeatTicks();
        home.findViewById(R.id.home_image_upload).performClick();
        Intent camera = nextStarted(home);
        assertEquals(ImageUploadHomeActivity.class.getName(), camera.getComponent().getClassName());
        // The click sends the start request exactly once.
        assertEquals(1, board.received("ID_EVENT_START_IMAGE_UPLOAD").size());

        // The preview surface appears, the camera opens and delivers a frame; then the shutter.
        ImageUploadHomeActivity cameraScreen = Robolectric.buildActivity(ImageUploadHomeActivity.class, camera).setup().get();
        // The preview SurfaceView is the container's first child.
        CameraContainer container = cameraScreen.findViewById(R.id.container);
        SurfaceView preview = (SurfaceView) container.getChildAt(0);
        // Robolectric never creates the surface on its own, so each registered callback is told it
        // was created, which is what lets the camera open.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera the preview opened is read from its private mCamera field.
        Camera device = ReflectionHelpers.getField(preview, "mCamera");
        Camera.Size size = device.getParameters().getPreviewSize();
        // NV21 holds a full luma plane plus a half-size interleaved chroma plane: width * height *
        // 3 / 2 bytes, e.g. 640x480 gives 460800. Filling it with 0x80 gives a flat mid-gray
        // frame.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0x80);
        // The frame is delivered before the shutter click, so the shot has a frame to take.
        shadowOf(device).invokePreviewCallback(nv21);
        cameraScreen.findViewById(R.id.get_image).performClick();

        Intent edit = nextStarted(cameraScreen);
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        File photo = new File(paths.get(0));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        // Only the bounds are decoded: the shot must have the preview's full size.
        assertEquals(size.width, bounds.outWidth);
        assertEquals(size.height, bounds.outHeight);

        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        ViewPager2 pager = editor.findViewById(R.id.view_page);
        // The editor fills its page asynchronously; page 0 is found by tag and polled until it has
        // a drawable.
        waitFor("the photo on the page", () -> {
            ImageView page = pager.findViewWithTag(0);
            return page != null && page.getDrawable() != null;
        });
        editor.findViewById(R.id.upload).performClick();
        Intent upload = nextStarted(editor);
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());

        UploadActivity uploading = Robolectric.buildActivity(UploadActivity.class, upload).setup().get();
        // A photo in the image-upload scene goes to the board for display (image compare).
        JsonObject compare = board.await("ID_EVENT_IMAGE_COMPARE", 10_000);
        assertNotNull(compare);
        // The url is the folder named by DataManager's current timer plus the file name; the same
        // string is also a path under uploadDir.
        String url = "/" + DataManager.getInstance().getCurrentTimer() + "/" + photo.getName();
        assertEquals(url, compare.getAsJsonObject("property").getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(board.uploadDir, url).toPath()));
        // Remote control opens first, then the upload screen finishes.
        Intent shown = nextStarted(uploading);
        assertEquals(HHRemoteControlActivity.class.getName(), shown.getComponent().getClassName());
        waitFor("the upload screen to close", uploading::isFinishing);
    }
}
