/*
 * Opens activities and starts services under Robolectric by explicit intent, and checks that each
 * comes up with its expected view, dialog, foreground notification, window or registered receiver.
 * open takes an activity through Robolectric's full setup; start creates a service and delivers
 * one start command. The second test drives CameraAty end to end: it registers a fake back camera,
 * creates the preview surface by hand, feeds one grey NV21 frame and clicks the shutter. It then
 * checks the saved JPEG's size, the preview intent and the thumbnail a fresh camera screen shows.
 * tearDown clears the live listener on the process-wide ICEBaseManager singleton, so none carries
 * into another test.
 */
package com.zaldalia.hitebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmenex.screensender.SenderService;
import com.google.android.material.tabs.TabLayout;
import com.live.hlivesdk.NewStartLivingActivity;
import com.renroria.camera.camera.CameraContainer;
import com.renroria.camera.ui.CameraAty;
import com.renroria.camera.ui.CustomAlbumActivity;
import com.renroria.camera.utils.FileOperateUtil;
import com.renroria.hitebridge.broadcast.PlayerMusicService;
import com.renroria.hitebridge.service.FloatingViewService;
import com.renroria.hitebridge.ui.TransparentActivity;
import com.renroria.library.broadcast.ConfigurationBroadcastReceiver;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.service.ConfigService;
import com.zaldalia.hitebridge.ui.CameraPermissionsActivity;
import com.zaldalia.ice.manager.ICEMainActivity;

import org.jalrinix.easypusher.CancelNoticeService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The screens and services of other versions (and CameraPermissionsActivity) that nothing
 * starts open when started by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @After
    public void tearDown() {
        ICEBaseManager.getInstance().setIceOnLiveListener(null);
    }

    @Test
    public void screensAndServicesOpenByIntent() {
        // Each open returns an activity that has already been created, started and resumed, so a
        // non-null view here means the screen's layout inflated.
        assertNotNull(open(NewStartLivingActivity.class).findViewById(R.id.liveView));
        assertNotNull(open(CameraAty.class).findViewById(R.id.container));
        Activity album = open(CustomAlbumActivity.class);
        // The album shows one tab per entry of the file_type string array, so the tab count must
        // equal that array's length.
        assertEquals(album.getResources().getStringArray(R.array.file_type).length,
                ((TabLayout) album.findViewById(R.id.filemanager_tablayout)).getTabCount());
        assertNotNull(open(ICEMainActivity.class).findViewById(R.id.address));
        Activity transparent = open(TransparentActivity.class);
        // TransparentActivity finishes itself during setup yet still has exactly one view under
        // android.R.id.content.
        assertTrue(transparent.isFinishing());
        assertEquals(1, ((ViewGroup) transparent.findViewById(android.R.id.content)).getChildCount());

        open(CameraPermissionsActivity.class);
        // getLatestDialog returns the most recently shown dialog, which here must be the one
        // CameraPermissionsActivity shows, with a confirm button.
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions.isShowing());
        assertNotNull(permissions.findViewById(R.id.button_confirm));

        Application app = RuntimeEnvironment.getApplication();
        // Every data source reports a 1000 ms duration and no preparation delay, so the music
        // service's player can prepare under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<PlayerMusicService> music = start(PlayerMusicService.class);
        // A foreground notification after create and one start command shows that the service went
        // to the foreground.
        assertNotNull(shadowOf(music.get()).getLastForegroundNotification());

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Counting the window manager's views before and after shows that the floating service
        // adds exactly one window and removes it again on destroy.
        int before = windows.getViews().size();
        ServiceController<FloatingViewService> floating = start(FloatingViewService.class);
        assertEquals(before + 1, windows.getViews().size());
        floating.destroy();
        assertEquals(before, windows.getViews().size());

        start(ConfigService.class);
        // The service's receiver is registered at runtime, so it is looked up among the
        // application shadow's registered receivers rather than in the manifest.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof ConfigurationBroadcastReceiver));

        // SenderService only has to get through create, one start command and destroy without
        // throwing.
        start(SenderService.class).destroy();
        assertNotNull(shadowOf(start(CancelNoticeService.class).get()).getLastForegroundNotification());
        music.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraAtyTakesAPictureToAFile() {
        // Gives the shadow camera list one back-facing device at id 0 for CameraAty to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity camera = open(CameraAty.class);
        SurfaceView preview = (SurfaceView) ((CameraContainer) camera.findViewById(R.id.container)).getChildAt(0);
        // The shadow surface is never really created, so every callback registered on the
        // preview's fake holder is told surfaceCreated by hand to run what the preview does once
        // it has a surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // mCamera is the preview's private camera field, read by reflection to reach the shadow
        // device and its preview size.
        Camera device = ReflectionHelpers.getField(preview, "mCamera");
        Camera.Size size = device.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane plus interleaved chroma at quarter size, so a frame is
        // width*height*3/2 bytes; a 640x480 preview takes 460800. Filling with 0x80 gives a
        // uniform mid-grey.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        // Delivers that one frame to the preview callback the camera registered, ahead of the
        // shutter click.
        shadowOf(device).invokePreviewCallback(nv21);
        camera.findViewById(R.id.btn_shutter_camera).performClick();
        // Running the main looper lets the work the shutter click posted finish, including the
        // start of the preview screen checked below.
        shadowOf(Looper.getMainLooper()).idle();

        // The picture is in the image folder of CameraAty's root "test", and opens in the preview.
        List<File> pictures = FileOperateUtil.listFiles(
                FileOperateUtil.getFolderPath(camera, FileOperateUtil.TYPE_IMAGE, "test"), ".jpg");
        // Exactly one JPEG in the folder means the shutter saved exactly once.
        assertEquals(1, pictures.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, giving width and height without decoding
        // pixels; they must equal the preview size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures.get(0).getPath(), bounds);
        assertEquals(size.width, bounds.outWidth);
        assertEquals(size.height, bounds.outHeight);
        // getNextStartedActivity pops the screen started after saving; its bundle extra holds a
        // list of paths under ImagePath, and the first entry must be the saved file.
        Intent shown = shadowOf(camera).getNextStartedActivity();
        assertEquals(pictures.get(0).getAbsolutePath(),
                ((List<?>) shown.getBundleExtra("bundle").getSerializable("ImagePath")).get(0));

        // Its thumbnail is where CameraAty looks on resume: a new camera screen shows it.
        Activity again = open(CameraAty.class);
        // The thumbnail button holding a bitmap on a freshly opened screen shows that the saved
        // picture was found on resume.
        assertNotNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.btn_thumbnail)).getDrawable()).getBitmap());
        assertEquals(View.GONE, again.findViewById(R.id.videoicon).getVisibility());
    }

    /**
     * Builds the activity from an explicit intent to its class and takes it through setup before
     * returning it.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Creates the service and delivers one onStartCommand with flags 0 and start id 1, the
     * arguments of a first startService.
     */
    private static <T extends Service> ServiceController<T> start(Class<T> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
