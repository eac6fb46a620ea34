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
import android.view.ViewGroup;

import com.evmenex.screensender.SenderService;
import com.google.android.material.tabs.TabLayout;
import com.live.hlivesdk.NewStartLivingActivity;
import com.renroria.camera.ui.CameraAty;
import com.renroria.camera.ui.CustomAlbumActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * J14: the screens and services of other versions (and CameraPermissionsActivity) that nothing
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
        assertNotNull(open(NewStartLivingActivity.class).findViewById(R.id.liveView));
        assertNotNull(open(CameraAty.class).findViewById(R.id.container));
        Activity album = open(CustomAlbumActivity.class);
        assertEquals(album.getResources().getStringArray(R.array.file_type).length,
                ((TabLayout) album.findViewById(R.id.filemanager_tablayout)).getTabCount());
        assertNotNull(open(ICEMainActivity.class).findViewById(R.id.address));
        Activity transparent = open(TransparentActivity.class);
        assertTrue(transparent.isFinishing());
        assertEquals(1, ((ViewGroup) transparent.findViewById(android.R.id.content)).getChildCount());

        open(CameraPermissionsActivity.class);
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions.isShowing());
        assertNotNull(permissions.findViewById(R.id.button_confirm));

        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<PlayerMusicService> music = start(PlayerMusicService.class);
        assertNotNull(shadowOf(music.get()).getLastForegroundNotification());

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        ServiceController<FloatingViewService> floating = start(FloatingViewService.class);
        assertEquals(before + 1, windows.getViews().size());
        floating.destroy();
        assertEquals(before, windows.getViews().size());

        start(ConfigService.class);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof ConfigurationBroadcastReceiver));

        start(SenderService.class).destroy();
        assertNotNull(shadowOf(start(CancelNoticeService.class).get()).getLastForegroundNotification());
        music.destroy();
    }

    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Service> ServiceController<T> start(Class<T> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
