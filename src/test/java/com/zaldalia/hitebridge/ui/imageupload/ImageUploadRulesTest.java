/*
 * Covers the image-upload rules one screen at a time, each test opening the screen it needs
 * directly rather than going through Home. The areas are the board refusing to start, editing in
 * PhotoEditActivity (rotate, crop, mosaic, delete) with saved edited copies, the video editor's
 * upload, the camera's orientation, and leaving the camera screen. Each test gets its own board
 * from ImageUploadTestSupport. The editor reads its paths from a Session list and writes each
 * saved copy back into it, so tests poll that list for a name with the edit marker. The helpers at
 * the end open the editor, enter edit mode, press Done after its one-second guard and find
 * fragments by type.
 */
package com.zaldalia.hitebridge.ui.imageupload;

import static com.zaldalia.hitebridge.ui.imageupload.ImageUploadTestSupport.nextStarted;
import static com.zaldalia.hitebridge.ui.imageupload.ImageUploadTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEEventIdConstant;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.utils.Session;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.ImageCropFragment;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.ImageMosaicFragment;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.PhotoEditActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.VideoEditActivity;
import com.zaldalia.hitebridge.ui.imageupload.home.view.ImageUploadHomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import board.Board;
import cn.jarlen.photoedit.crop.CropImageView;

/** Image upload rules: the board's refusal, editing and saving, the video editor's upload, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageUploadTestSupport.AllFilesAccessEnvironment.class)
public class ImageUploadRulesTest {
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
    public void refusedImageUploadShowsTheBoardsReasonAndOpensNothing() throws Exception {
        // The board fails the start request with error NEED_IDLE, which Home is expected to show
        // as the busy message.
        board.imageUploadSuccess = false;
        board.imageUploadErrorNo = ICEEventIdConstant.NEED_IDLE;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BoardLink.stopHeartbeatTicks();
        home.findViewById(R.id.home_image_upload).performClick();
        String busy = home.getString(R.string.home_error_busy);
        // The latest toast text is a CharSequence; String.valueOf turns it into a String so equals
        // can match it.
        waitFor("the refusal toast", () -> busy.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Exactly one request was sent and refused, and no screen opened.
        assertEquals(1, board.received("ID_EVENT_START_IMAGE_UPLOAD").size());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rotateAndDoneSavesAnEditedCopyBesideThePhoto() throws Exception {
        // A landscape 160x120 photo, so after a quarter turn its height exceeds its width.
        File photo = ImageUploadTestSupport.jpeg(new File(tmp.getRoot(), "DCIM/Camera/shot.jpg"), 160, 120);
        PhotoEditActivity editor = openEditor(photo);

        startEditing(editor);
        editor.findViewById(R.id.rotate).performClick();
        pressDone(editor);

        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        // The saved copy replaces the first Session path, and its name carries the edit marker.
        waitFor("the edited file", () -> paths.get(0).contains("修改"));
        File edited = new File(paths.get(0));
        // The copy sits in the photo's own folder and the original stays in place.
        assertEquals(photo.getParentFile(), edited.getParentFile());
        // The name is the original base name, a four-digit group, five "-dd" groups, the marker
        // and a jpg or png extension.
        assertTrue(edited.getName().matches("shot\\d{4}(-\\d\\d){5}修改\\.(jpg|png)"));
        assertTrue(photo.isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(edited.getPath(), bounds);
        // Only bounds are decoded; 160x120 turned a quarter becomes 120x160, so height above width
        // proves the turn.
        assertTrue("turned a quarter: " + bounds.outWidth + "x" + bounds.outHeight, bounds.outHeight > bounds.outWidth);
    }

    @Test
    public void rotatingAfterAMosaicSaveUploadsTheRotatedPicture() throws Exception {
        File photo = ImageUploadTestSupport.jpeg(new File(tmp.getRoot(), "DCIM/Camera/shot.jpg"), 160, 120);
        PhotoEditActivity editor = openEditor(photo);
        startEditing(editor);
        // The first click opens the mosaic tool and the second leaves it, which saves a copy even
        // without a stroke.
        editor.findViewById(R.id.mosaic).performClick();
        editor.findViewById(R.id.mosaic).performClick();
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        waitFor("the mosaic save", () -> paths.get(0).contains("修改"));

        editor.findViewById(R.id.rotate).performClick();
        pressDone(editor);
        // A second save appends another marker, so the name splits into three parts, e.g.
        // "a修改b修改.jpg" gives "a", "b" and ".jpg"; the -1 limit keeps a trailing empty part, so a
        // marker at the very end still counts.
        waitFor("the rotated save", () -> paths.get(0).split("修改", -1).length == 3);
        editor.findViewById(R.id.upload).performClick();
        Robolectric.buildActivity(UploadActivity.class, nextStarted(editor)).setup();

        assertNotNull(board.await("ID_EVENT_IMAGE_COMPARE", 10_000));
        String url = "/" + DataManager.getInstance().getCurrentTimer() + "/" + new File(paths.get(0)).getName();
        // The uploaded file must be the rotated save, not the earlier mosaic copy.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(board.uploadDir, url).getPath());
        assertTrue("turned a quarter: " + uploaded.getWidth() + "x" + uploaded.getHeight(), uploaded.getHeight() > uploaded.getWidth());
    }

    @Test
    public void croppedPhotoIsSavedSmallerAndReachesTheBoard() throws Exception {
        File photo = ImageUploadTestSupport.jpeg(new File(tmp.getRoot(), "DCIM/Camera/shot.jpg"), 640, 480);
        PhotoEditActivity editor = openEditor(photo);

        // startEditing returns the mosaic layer that later has to take the crop.
        ImageMosaicFragment mosaic = startEditing(editor);
        ImageCropFragment crop = (ImageCropFragment) fragment(editor, ImageCropFragment.class);
        editor.findViewById(R.id.cut).performClick();
        CropImageView cropView = crop.getView().findViewById(R.id.cropImageView);
        // Waits for layout so the view's width and height are real.
        waitFor("the crop window", () -> cropView.isShown() && cropView.getWidth() > 0);
        // The window starts 10% inside the 4:3 image; its right edge is dragged into the red half.
        float scale = Math.min(cropView.getWidth() / 4f, cropView.getHeight() / 3f);
        float left = (cropView.getWidth() - 4 * scale) / 2;
        float y = cropView.getHeight() / 2f;
        drag(cropView, left + 3.6f * scale, y, left + 1.6f * scale, y);
        crop.getView().findViewById(R.id.crop_confirm).performClick();
        // Confirming replaces the mosaic layer with the cropped picture, so a portrait layer shows
        // the crop reached it.
        waitFor("the mosaic layer to take the crop", () -> {
            Bitmap layer = mosaic.getMosaicBitmap();
            return layer != null && layer.getWidth() < layer.getHeight();
        });
        pressDone(editor);

        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        waitFor("the edited file", () -> paths.get(0).contains("修改"));
        File edited = new File(paths.get(0));
        Bitmap saved = BitmapFactory.decodeFile(edited.getPath());
        assertTrue("smaller: " + saved.getWidth() + "x" + saved.getHeight(),
                saved.getWidth() < 640 && saved.getHeight() < 480 && saved.getWidth() < saved.getHeight());
        // Only the red half is left.
        assertTrue(Color.red(saved.getPixel(saved.getWidth() - 2, saved.getHeight() / 2)) > 200);
        assertTrue(Color.blue(saved.getPixel(saved.getWidth() - 2, saved.getHeight() / 2)) < 60);

        editor.findViewById(R.id.upload).performClick();
        Robolectric.buildActivity(UploadActivity.class, nextStarted(editor)).setup();
        JsonObject compare = board.await("ID_EVENT_IMAGE_COMPARE", 10_000);
        assertNotNull(compare);
        String url = "/" + DataManager.getInstance().getCurrentTimer() + "/" + edited.getName();
        assertEquals(url, compare.getAsJsonObject("property").getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(new File(board.uploadDir, url).toPath()));
    }

    @Test
    public void mosaicChangesThePixelsItCovers() throws Exception {
        // Fine vertical stripes: every row of the photo is the same.
        Bitmap stripes = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // Pixel x is black when x / 2 is even: columns 0 and 1 are black, 2 and 3 white, and so
        // on, giving two-pixel stripes.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                stripes.setPixel(x, y, (x / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // Saved as lossless PNG so the stripes stay exact before the mosaic.
        File photo = new File(tmp.newFolder("DCIM"), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditActivity editor = openEditor(photo);

        ImageMosaicFragment mosaic = startEditing(editor);
        editor.findViewById(R.id.mosaic).performClick();
        View brush = mosaic.getView().findViewById(R.id.draw_mosaic_view);
        waitFor("the mosaic view", () -> brush.isShown() && brush.getWidth() > 0);
        // One stroke across the middle of the picture.
        float y = brush.getHeight() / 2f;
        // The stroke runs from x=1 to width-1 at half height, in the brush view's own coordinates.
        drag(brush, 1, y, brush.getWidth() - 1, y);
        // The second click leaves the mosaic tool and saves the result.
        editor.findViewById(R.id.mosaic).performClick();

        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        waitFor("the edited file", () -> paths.get(0).contains("修改"));
        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        int h = saved.getHeight();
        // Row h/10 is far from the stroke, so it must match the untouched row 9h/10 in all but 5%
        // of pixels, yet differ from the stroked middle row in over 20%. For a 200-wide save that
        // is under 10 and over 40.
        assertTrue("rows away from the stroke keep the stripes", changed(saved, h / 10, h * 9 / 10) < saved.getWidth() / 20);
        assertTrue("the stroked row is changed", changed(saved, h / 10, h / 2) > saved.getWidth() / 5);
    }

    /** How many pixels of two rows differ clearly in brightness. */
    private static int changed(Bitmap bitmap, int row1, int row2) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // The picture is black and white only, so green stands for brightness; a gap over 64
            // of 255 counts as changed.
            if (Math.abs(Color.green(bitmap.getPixel(x, row1)) - Color.green(bitmap.getPixel(x, row2))) > 64) {
                count++;
            }
        }
        return count;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One gesture: down at the start, ten moves 10 ms apart each a tenth further, then up at
        // 120 ms. From x=100 to x=0 the moves land at 90, 80 and so on down to 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void videoEditorUploadIsStoredAndAnnouncedAsFileUpload() throws Exception {
        File video = new File(tmp.getRoot(), "DCIM/Camera/clip.mp4");
        video.getParentFile().mkdirs();
        // Twelve bytes form an ftyp box header; ShadowMediaPlayer is told the file lasts 1000 ms
        // with no preparation delay, so the editor can prepare it without real decoding.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The video editor takes its path from the Session under VIDEO_PATH, not from the intent.
        Session.getInstance().put(VideoEditActivity.VIDEO_PATH, video.getPath());
        Intent open = new Intent().putExtra("SCENE_TYPE", 6);
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, open).setup().get();
        editor.findViewById(R.id.upload).performClick();
        Intent upload = nextStarted(editor);
        Robolectric.buildActivity(UploadActivity.class, upload).setup();

        JsonObject announced = board.await("ID_EVENT_FILE_UPLOAD", 10_000);
        assertNotNull(announced);
        JsonObject property = announced.getAsJsonObject("property");
        // A video is announced as a file upload of type video, not sent for compare.
        assertEquals("video", property.get("type").getAsString());
        String url = "/" + DataManager.getInstance().getCurrentTimer() + "/clip.mp4";
        assertEquals(url, property.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
        // The stored copy must match the clip byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(board.uploadDir, url).toPath())));
    }

    @Test
    public void aShotTakenInLandscapeIsSavedTheRightWayUp() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera as id 0 for the shadow camera.
        ShadowCamera.addCameraInfo(0, info);
        ImageUploadHomeActivity camera = Robolectric.buildActivity(ImageUploadHomeActivity.class).setup().get();
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The screen is turned to landscape before the surface is created and the camera opens.
        shadowOf(windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.container)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The shadow camera keeps the display orientation as the sensor's; the sensor is mounted at 90.
        info.orientation = 90;
        Camera device = ReflectionHelpers.getField(preview, "mCamera");
        Camera.Size size = device.getParameters().getPreviewSize();
        // A frame dark above and light below: the scene as the landscape screen shows it.
        int pixels = size.width * size.height;
        byte[] nv21 = new byte[pixels * 3 / 2];
        java.util.Arrays.fill(nv21, 0, pixels / 2, (byte) 16);
        java.util.Arrays.fill(nv21, pixels / 2, pixels, (byte) 235);
        java.util.Arrays.fill(nv21, pixels, nv21.length, (byte) 128);
        shadowOf(device).invokePreviewCallback(nv21);
        camera.findViewById(R.id.get_image).performClick();

        nextStarted(camera);
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) Session.getInstance().get("ImagePath");
        Bitmap photo = BitmapFactory.decodeFile(paths.get(0));
        // The saved picture keeps the preview width and still has dark at the top and light at the
        // bottom.
        assertEquals(size.width, photo.getWidth());
        // Red follows luma for a gray pixel; rows 2 and height - 3 are far from the dark-light
        // boundary.
        assertTrue("dark above", Color.red(photo.getPixel(size.width / 2, 2)) < 64);
        assertTrue("light below", Color.red(photo.getPixel(size.width / 2, size.height - 3)) > 192);
    }

    @Test
    public void backFromTheCameraScreenEndsImageUpload() throws Exception {
        ImageUploadHomeActivity camera = Robolectric.buildActivity(ImageUploadHomeActivity.class).setup().get();
        // The back key is fed through onKeyDown directly.
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving sends the end event to the board, opens Home and finishes the camera screen.
        assertNotNull(board.await("ID_EVENT_END_IMAGE_UPLOAD", 10_000));
        assertEquals(HomeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theScreensBackButtonEndsImageUploadLikeTheBackKey() throws Exception {
        ImageUploadHomeActivity camera = Robolectric.buildActivity(ImageUploadHomeActivity.class).setup().get();
        // The on-screen back button must have the same three effects as the key.
        camera.findViewById(R.id.back).performClick();
        assertNotNull(board.await("ID_EVENT_END_IMAGE_UPLOAD", 10_000));
        assertEquals(HomeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }

    /** Catches what the editor posts after a delete. */
    public static class DeleteCatcher {
        /**
         * volatile because the subscriber may be called on a thread other than the one polling.
         */
        volatile DataChangeEvent event;

        @Subscribe
        public void onEvent(DataChangeEvent event) {
            this.event = event;
        }
    }

    @Test
    public void deleteReportsThePageShownNotThePageOpenedOn() throws Exception {
        File first = ImageUploadTestSupport.jpeg(new File(tmp.getRoot(), "a.jpg"), 160, 120);
        File second = ImageUploadTestSupport.jpeg(new File(tmp.getRoot(), "b.jpg"), 160, 120);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(first.getPath());
        paths.add(second.getPath());
        // The editor gets two pages in the Session, opens on page 0 and is then moved to page 1
        // without animation.
        Session.getInstance().put(PhotoEditActivity.IMAGE_PATH, paths);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra("FILE_TYPE", 2).putExtra("SCENE_TYPE", 0)).setup().get();
        ((ViewPager2) editor.findViewById(R.id.view_page)).setCurrentItem(1, false);
        DeleteCatcher catcher = new DeleteCatcher();
        EventBus.getDefault().register(catcher);
        try {
            editor.findViewById(R.id.delete).performClick();
            waitFor("the delete event", () -> catcher.event != null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // The event reports page 1, and only the second file is removed from disk.
        assertEquals(1, catcher.event.getPosition());
        assertTrue(first.exists());
        assertFalse(second.exists());
    }

    /**
     * Opens the editor on a single photo and returns only once page 0 shows it.
     */
    private static PhotoEditActivity openEditor(File photo) throws InterruptedException {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        Session.getInstance().put(PhotoEditActivity.IMAGE_PATH, paths);
        Intent open = new Intent().putExtra("FILE_TYPE", 2).putExtra("SCENE_TYPE", 6);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, open).setup().get();
        ViewPager2 pager = editor.findViewById(R.id.view_page);
        waitFor("the photo on the page", () -> {
            ImageView page = pager.findViewWithTag(0);
            return page != null && page.getDrawable() != null;
        });
        return editor;
    }

    /** Enters edit and waits for the mosaic layer that each edit starts from. */
    private static ImageMosaicFragment startEditing(PhotoEditActivity editor) throws InterruptedException {
        // Each edit starts from the mosaic layer, so the helper waits until that layer has a
        // bitmap.
        editor.findViewById(R.id.edit).performClick();
        ImageMosaicFragment mosaic = (ImageMosaicFragment) fragment(editor, ImageMosaicFragment.class);
        waitFor("the mosaic layer", () -> mosaic.getMosaicBitmap() != null);
        return mosaic;
    }

    /** Presses Done once a second has passed since entering edit: Done sooner is ignored. */
    private static void pressDone(PhotoEditActivity editor) throws InterruptedException {
        // idleFor moves the looper clock and sleep moves real time, so the one-second guard has
        // passed whichever clock it reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(1100);
        editor.findViewById(R.id.done).performClick();
    }

    private static Fragment fragment(PhotoEditActivity editor, Class<?> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        // Polls by class because fragments are added after the edit click; the simple name labels
        // the wait.
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
