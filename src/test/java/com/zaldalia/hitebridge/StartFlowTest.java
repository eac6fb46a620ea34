/*
 * Drives the launch screens under Robolectric: StartActivity's privacy dialog, the SplashActivity
 * guide pager, and the hand-off to FirstPageActivity. The two MMKV flags isAgreePrivacyPolicy and
 * isSplash decide which of these screens appear. The first test starts with neither flag set and
 * clicks through each step; the second sets both beforehand and expects no dialog and a direct
 * start. The third reads the app's manifest and checks that each declared activity, service and
 * receiver names a class the system can instantiate.
 */
package com.zaldalia.hitebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mmkv.MMKV;
import com.zaldalia.hitebridge.ui.splash.view.SplashActivity;
import com.zaldalia.hitebridge.ui.start.view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Modifier;
import java.time.Duration;

/** Start: privacy consent, the three-page guide, then the first page. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstStartAsksConsentThenShowsGuideThenFirstPage() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy dialog is the only fragment added, so it is the first entry of the fragment
        // manager's list.
        DialogFragment privacy = (DialogFragment) start.getSupportFragmentManager().getFragments().get(0);
        Dialog dialog = privacy.getDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.button_confirm).performClick();
        // Confirming stores consent in the default MMKV instance at once, before the guide is
        // started.
        assertTrue(MMKV.defaultMMKV().decodeBool("isAgreePrivacyPolicy", false));
        // Two seconds of looper time are run so that delayed work posted by the confirm click,
        // here the guide's start, has come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
        ViewPager2 pager = splash.findViewById(R.id.splash_pager);
        // Goes straight to index 2, the third and last guide page, without animation; the start
        // button is clicked there.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.start).performClick();
        assertEquals(FirstPageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isSplash records that the guide was seen, the flag the second test sets to skip it.
        assertTrue(MMKV.defaultMMKV().decodeBool("isSplash", false));
    }

    @Test
    public void laterStartWithConsentAndGuideSeenGoesStraightToFirstPage() {
        MMKV.defaultMMKV().encode("isAgreePrivacyPolicy", true);
        MMKV.defaultMMKV().encode("isSplash", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With both flags set no consent dialog is added, so the fragment list is empty.
        assertTrue(start.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(FirstPageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyManifestComponentIsAClassTheSystemCanCreate() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Asking for activities, services and receivers fills those three arrays of the
        // PackageInfo from the manifest.
        PackageInfo info = packages.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
        creatable(info.activities, Activity.class);
        creatable(info.services, Service.class);
        creatable(info.receivers, BroadcastReceiver.class);
    }

    /**
     * Each component must be a concrete subclass of the expected base type with a public
     * no-argument constructor. Class.forName throws for a missing class and getConstructor throws
     * when no public no-argument constructor exists, so either fails the test. An empty array
     * fails the first check.
     */
    private static void creatable(ComponentInfo[] components, Class<?> type) throws Exception {
        assertTrue(components.length > 0);
        for (ComponentInfo component : components) {
            Class<?> c = Class.forName(component.name);
            assertTrue(component.name, type.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()));
            assertTrue(component.name, Modifier.isPublic(c.getConstructor().getModifiers()));
        }
    }
}
