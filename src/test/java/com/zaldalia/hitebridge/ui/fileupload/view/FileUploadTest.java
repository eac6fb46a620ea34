/*
 * Drives the file-upload path end to end against an in-process board on a loopback address: photos
 * go into a test media provider, are ticked in the picker's image grid, and are handed to
 * UploadActivity, which posts them over HTTP and announces them with an ICE event. setUp does its
 * work in a set order before any activity starts: it points the app's event and base URLs at the
 * board, starts the board on a temporary folder, registers the media provider and connects ICE.
 * tearDown reverses this after destroying every activity that start launched. Uploads finish off
 * the main thread, so the helpers poll while idling the main looper. Each test either checks the
 * stored bytes and the event content, or checks that nothing reached the board.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;
import com.zaldalia.hitebridge.ui.projectionscreen.pc.HHRemoteControlActivity;
import com.zaldalia.ice.manager.ICEClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import board.Board;

/** File upload: files picked in FileListManagerActivity go over HTTP to the board and are announced over ICE. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    /**
     * Loopback address shared by the board and both URL properties, so all of the app's traffic in
     * these tests stays on this machine.
     */
    private static final String IP = "127.0.0.3";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Board board;
    /**
     * Every controller created by start, kept so tearDown can pause, stop and destroy each
     * activity before the shared services close.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private MediaProvider media;

    @Before
    public void setUp() throws Exception {
        // Set first, so any app code that reads these properties during the test sees IP; only the
        // base URL ends with a slash.
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9");
        System.setProperty("hitebridge.base.url", "http://" + IP + ":9/");
        // The board stores received files under a folder inside the rule's temporary folder, so
        // each test starts with an empty uploadDir, which the zero-length checks rely on.
        board = new Board(IP, tmp.newFolder("board"));
        // Registers MediaProvider under the media authority; insert sends rows to it, and the
        // tests expect the picker's grid to list those rows.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Connected as the scan screen leaves the app: receiving IP set and the Ice client on the board.
        BoardLink.connectIce(IP);
    }

    @After
    public void tearDown() {
        // Activities go first, so no screen still holds the looper, ICE or the board when those
        // are shut down below.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Drains main-looper work posted during destroy before the provider, the ICE client and
        // the board close.
        shadowOf(Looper.getMainLooper()).idle();
        media.shutdown();
        ICEClient.getInstance().destroy();
        board.close();
    }

    @Test
    public void twoPhotosPickedReachTheBoardAndAreAnnounced() throws Exception {
        // The sizes differ, and each size is also the random seed, so a.jpg and b.jpg get
        // different bytes and a swap between them would fail the byte comparisons.
        File a = photo("a.jpg", 3000);
        File b = photo("b.jpg", 5000);
        FileListManagerActivity picker = start(FileListManagerActivity.class, new Intent());
        // Waits until the image page lists both photos and has bound the last row, so tick can
        // click positions 0 and 1.
        RecyclerView grid = grid(picker, ImageFragment.class, 2);
        tick(grid, 0);
        tick(grid, 1);
        picker.findViewById(R.id.file_upload).performClick();

        // The picker only fires the intent; the test starts UploadActivity itself with that same
        // intent so the upload really runs.
        Intent upload = shadowOf(picker).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        UploadActivity uploading = start(UploadActivity.class, upload);
        // The upload event is the point after which the test reads the board's stored files;
        // waiting on it first keeps the byte checks from racing the POSTs.
        waitFor(() -> !board.received("ID_EVENT_FILE_UPLOAD").isEmpty());

        // The board files each upload under a folder named with today's date as yyyyMMdd, so a.jpg
        // lands at uploadDir/<today>/a.jpg and is announced with url /<today>/a.jpg.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(board.uploadDir, today + "/a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(board.uploadDir, today + "/b.jpg").toPath()));
        JsonObject property = board.received("ID_EVENT_FILE_UPLOAD").get(0).getAsJsonObject("property");
        assertEquals("image", property.get("type").getAsString());
        JsonArray files = property.getAsJsonArray("files");
        assertEquals(2, files.size());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            JsonObject file = files.get(i).getAsJsonObject();
            urls.add(file.get("url").getAsString());
            // Each entry's url is the date folder plus its name, and its name is the last part of
            // its phone-side path.
            assertEquals("/" + today + "/" + file.get("name").getAsString(), file.get("url").getAsString());
            assertEquals(new File(file.get("path").getAsString()).getName(), file.get("name").getAsString());
        }
        // The order of the entries is not checked, only that both urls are present.
        assertTrue(urls.contains("/" + today + "/a.jpg"));
        assertTrue(urls.contains("/" + today + "/b.jpg"));

        // Opening Home and the success toast come after the announcement, so the started activity
        // is polled for instead of read at once.
        waitFor(() -> shadowOf(uploading).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(uploading).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LK_upload_success_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickOverThreeHundredMegabytesIsRefused() throws Exception {
        // setLength makes a sparse file one byte over 300 MiB, 300 * 1024 * 1024 + 1 = 314572801
        // bytes, the smallest size over the limit, without writing its contents.
        File big = tmp.newFile("big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(300L * 1024 * 1024 + 1);
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, big);
        FileListManagerActivity picker = start(FileListManagerActivity.class, new Intent());
        tick(grid(picker, ImageFragment.class, 1), 0);
        picker.findViewById(R.id.file_upload).performClick();

        // The refusal happens inside the picker: a toast, no started activity, and the picker
        // stays open.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LK_file_too_large), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(!picker.isFinishing());
        // Gives any stray background upload time to reach the board before the empty checks below.
        Thread.sleep(300);
        assertTrue(board.received("ID_EVENT_FILE_UPLOAD").isEmpty());
        assertEquals(0, board.uploadDir.list().length);
    }

    @Test
    public void aFailedPostShowsTheFailureAndAnnouncesNothing() throws Exception {
        // The board answers the upload POST with HTTP 500.
        board.uploadStatus = 500;
        File a = photo("a.jpg", 2000);
        // Skips the picker and starts UploadActivity directly with one file in scene 0.
        UploadActivity uploading = start(UploadActivity.class, uploadIntent(a, 0));

        String failed = RuntimeEnvironment.getApplication().getString(R.string.LK_upload_faile_tips);
        // Both conditions must hold together, since finishing alone also happens on success.
        waitFor(() -> uploading.isFinishing() && failed.equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300);
        assertTrue(board.received("ID_EVENT_FILE_UPLOAD").isEmpty());
        // On failure the screen closes without opening Home or any other screen.
        assertNull(shadowOf(uploading).getNextStartedActivity());
    }

    @Test
    public void anImageInACompareSceneIsSentForCompareAndOpensRemoteControl() throws Exception {
        File a = photo("a.jpg", 2000);
        // In scene 1 the image goes to the board for compare instead of being announced as a file
        // upload.
        UploadActivity uploading = start(UploadActivity.class, uploadIntent(a, 1));

        waitFor(() -> shadowOf(uploading).peekNextStartedActivity() != null);
        Intent remote = shadowOf(uploading).getNextStartedActivity();
        assertEquals(HHRemoteControlActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("image", remote.getStringExtra("type"));
        // board.await waits up to 5000 ms for the compare event, independently of when the remote
        // screen opened.
        JsonObject compare = board.await("ID_EVENT_IMAGE_COMPARE", 5000);
        assertNotNull(compare);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("/" + today + "/a.jpg", compare.getAsJsonObject("property").getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
        assertTrue(new File(board.uploadDir, today + "/a.jpg").isFile());
        // The file is still stored, but no file-upload event is sent in this scene.
        assertTrue(board.received("ID_EVENT_FILE_UPLOAD").isEmpty());
    }

    @Test
    public void anUploadScreenWithoutFilesClosesAndSendsNothing() throws Exception {
        // One intent has no uploadList extra and the other has an empty list; both screens must
        // finish during setup.
        UploadActivity missing = start(UploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        UploadActivity empty = start(UploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putStringArrayListExtra("uploadList", new ArrayList<>()));

        assertTrue(missing.isFinishing());
        assertTrue(empty.isFinishing());
        // Sleeping and then idling lets late background work post back before the checks that
        // nothing was stored or sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, board.uploadDir.list().length);
        assertTrue(board.received("ID_EVENT_FILE_UPLOAD").isEmpty());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /**
     * Builds the extras UploadActivity reads: a one-path uploadList, FILE_TYPE 2 and the given
     * SCENE_TYPE. The tests use scene 0 for a file-upload announcement and scene 1 for compare.
     */
    private Intent uploadIntent(File file, int scene) {
        ArrayList<String> list = new ArrayList<>();
        list.add(file.getAbsolutePath());
        return new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putStringArrayListExtra("uploadList", list)
                .putExtra("FILE_TYPE", 2)
                .putExtra("SCENE_TYPE", scene);
    }

    /**
     * Writes size random bytes seeded by size, so the same call always produces the same content,
     * then adds the file to the image collection so the picker can list it.
     */
    private File photo(String name, int size) throws Exception {
        File file = new File(tmp.getRoot(), name);
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        return file;
    }

    static void insert(android.net.Uri collection, File file) {
        // The row comes from MediaProvider.row, and the resolver routes it to the provider
        // registered in setUp.
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, MediaProvider.row(file));
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible; idling
        // afterwards runs the work it posted before the caller inspects it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that tearDown destroys it.
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The recycler view of the picker's page of this type, once it shows count items. */
    static RecyclerView grid(FileListManagerActivity picker, Class<? extends Fragment> page, int count) throws Exception {
        // A one-element array lets the lambda hand back the view it finds.
        RecyclerView[] grid = new RecyclerView[1];
        // The page fragment may not exist or have a view yet, so the search is repeated on every
        // poll.
        waitFor(() -> {
            for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    grid[0] = fragment.getView().findViewById(R.id.recycler_view);
                }
            }
            // Requiring a holder for position count - 1 means the last item is laid out, not
            // merely counted by the adapter, so tick's lookup for it returns a holder.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == count
                    && grid[0].findViewHolderForAdapterPosition(count - 1) != null;
        });
        return grid[0];
    }

    static void tick(RecyclerView grid, int position) {
        // Clicks the item's file_checked view rather than the row; idling applies the selection
        // before the next step.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.file_checked).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the looper clock by 20 ms and sleeps 20 ms of real time, so both posted
        // callbacks and background threads move forward; after 10 s the assert fails with "timed
        // out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
