/*
 * Tests FileListManagerActivity, a tabbed picker whose image, video, music, text and more pages
 * fill RecyclerView grids from a MediaProvider test provider registered under the media authority,
 * and from files in external storage. Static helpers shared from FileUploadTest (insert, grid,
 * tick, waitFor) add media rows and then find, tick and poll a page's grid. The tests cover which
 * tab's pick the upload button acts on, media rows with no file path, a DataChangeEvent from the
 * photo editor removing a ticked photo, and a picker rebuilt by the system opening the editor with
 * its intent's scene type.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import static com.zaldalia.hitebridge.ui.fileupload.view.FileUploadTest.grid;
import static com.zaldalia.hitebridge.ui.fileupload.view.FileUploadTest.insert;
import static com.zaldalia.hitebridge.ui.fileupload.view.FileUploadTest.tick;
import static com.zaldalia.hitebridge.ui.fileupload.view.FileUploadTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.zaldalia.hitebridge.R;

import org.greenrobot.eventbus.EventBus;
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
import java.nio.file.Files;

/** The file picker's rules: the tabs read the media store; the upload button's checks; edit-screen events. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<FileListManagerActivity> controller;

    private MediaProvider media;

    @Before
    public void setUp() {
        // The events URL points at an unused local port so any event the picker sends goes nowhere
        // off this host.
        System.setProperty("hitebridge.events.url", "http://127.0.0.3:9");
        // Registers MediaProvider under the media authority so MediaStore URIs resolve to it;
        // tearDown shuts it down.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        // The controller is null when a test never opened the picker; otherwise the picker goes
        // through pause, stop and destroy before the looper runs whatever that posted.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        media.shutdown();
    }

    private FileListManagerActivity picker() {
        // An empty Intent carries no extras, unlike the rebuilt-picker test, which passes
        // SCENE_TYPE.
        controller = Robolectric.buildActivity(FileListManagerActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private File file(String name) throws Exception {
        File file = tmp.newFile(name);
        // Four bytes make each file non-empty.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    @Test
    public void eachTabListsItsFilesAndUploadTakesOnlyTheCurrentTabsPick() throws Exception {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("a.jpg"));
        // MediaProvider.row builds the column values for the file; this audio row also needs a
        // duration, so it is inserted through the content resolver directly.
        ContentValues song = MediaProvider.row(file("song.mp3"));
        song.put(MediaStore.Audio.Media.DURATION, 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        insert(MediaStore.Files.getContentUri("external"), file("notes.pdf"));
        // readme.txt has no media row at all, yet the More tab must list it.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        Files.write(new File(root, "readme.txt").toPath(), new byte[]{1});
        FileListManagerActivity picker = picker();
        // A photo is ticked at position 0 on the Image tab before the pager switches to another
        // tab.
        tick(grid(picker, ImageFragment.class, 1), 0);
        grid(picker, MusicFragment.class, 1);
        assertEquals("notes.pdf", ((TextView) grid(picker, TextFragment.class, 1).getChildAt(0).findViewById(R.id.music_name)).getText().toString());
        assertEquals("readme.txt", ((TextView) grid(picker, MoreFragment.class, 1).getChildAt(0).findViewById(R.id.music_name)).getText().toString());
        // A photo is ticked, but the Music tab is showing and nothing is picked there.
        ((androidx.viewpager2.widget.ViewPager2) picker.findViewById(R.id.file_list_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Upload acts only on the current tab's pick, so with nothing picked on the Music tab it
        // shows the nothing-selected toast and starts no screen.
        picker.findViewById(R.id.file_upload).performClick();

        assertEquals(picker.getString(R.string.file_selected_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void mediaRowsWithoutAPathAreSkipped() throws Exception {
        ContentValues noPath = new ContentValues();
        noPath.put(MediaStore.MediaColumns.DISPLAY_NAME, "gone");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noPath);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noPath);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("a.jpg"));
        ContentValues video = MediaProvider.row(file("clip.mp4"));
        video.put(MediaStore.Video.Media.DURATION, 5000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        FileListManagerActivity picker = picker();

        grid(picker, ImageFragment.class, 1);
        grid(picker, VideoFragment.class, 1);
    }

    @Test
    public void deletingATickedPhotoInTheEditorDropsThePhotoAndItsTickButNoVideo() throws Exception {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("a.jpg"));
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("b.jpg"));
        ContentValues video = MediaProvider.row(file("clip.mp4"));
        video.put(MediaStore.Video.Media.DURATION, 5000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        FileListManagerActivity picker = picker();
        RecyclerView photos = grid(picker, ImageFragment.class, 2);
        RecyclerView videos = grid(picker, VideoFragment.class, 1);
        tick(photos, 0);

        // What PhotoEditActivity posts after deleting the photo at position 0.
        DataChangeEvent deleted = new DataChangeEvent();
        deleted.setTo(32);
        deleted.setType(FileType.IMAGE);
        deleted.setPosition(0);
        // Posting on the default EventBus reaches the picker's subscriber, which must drop the
        // photo at position 0 from the image grid.
        EventBus.getDefault().post(deleted);
        // waitFor polls until the grid shows one row and a holder is bound at position 0.
        waitFor(() -> photos.getAdapter().getItemCount() == 1 && photos.findViewHolderForAdapterPosition(0) != null);

        // The photo now at position 0 must not carry the deleted photo's tick, and the video grid
        // keeps its one row.
        assertFalse(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.file_checked).isSelected());
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void aRebuiltPickerOpensPhotosInTheEditorForItsScene() throws Exception {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("a.jpg"));
        // SCENE_TYPE 1 in the starting intent must survive recreate, which rebuilds the activity
        // and its pages from saved state.
        controller = Robolectric.buildActivity(FileListManagerActivity.class, new Intent().putExtra("SCENE_TYPE", 1)).setup();
        // The system rebuilds the screen and its pages, e.g. after the process was reclaimed.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FileListManagerActivity picker = controller.get();

        // Clicking the photo's icon opens the editor, whose intent must carry the same SCENE_TYPE.
        grid(picker, ImageFragment.class, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.file_icon).performClick();
        assertEquals(1, shadowOf(picker).getNextStartedActivity().getIntExtra("SCENE_TYPE", -1));
    }
}
