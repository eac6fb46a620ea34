/*
 * Walks the settings screens under a zh-rCN configuration and checks both what their rows show and
 * what they store in MMKV, SharedPreferences and the clipboard. Screens are chained by taking the
 * intent the previous screen started and building it with open, which asserts the target class.
 * The settings list is read by laying out its RecyclerView so rows can be found by adapter
 * position; the tests use 0 for the device name, 3 for vision, 4 for connect help, 5 for language
 * and 6 for about. Only the first test creates a Board and carries a name typed in settings
 * through to the next connect; every other test leaves board null for tearDown.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renroria.library.utils.AppUtils;
import com.tencent.mmkv.MMKV;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.javatools.manager.LocalManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import board.Board;

/** The settings screens and what they store, as the rest of the app reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsTest {
    private static final String IP = "127.0.0.7";
    private static final String UUID = "7e6d5c4b3a2918070f1e2d3c4b5a6978";

    private Application app;
    private Board board;

    @Before
    public void setUp() {
        System.setProperty("hitebridge.update.url", "http://" + IP + ":9/api/firewares/updatenew");
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9/events");
        System.setProperty("hitebridge.base.url", "http://" + IP + ":9/");
        System.setProperty("hitebridge.signal.url", "http://" + IP + ":9/");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(board);
    }

    @Test
    public void deviceNameSetInSettingsIsSentAsNameInTheNextConnect() throws Exception {
        // The only test that needs a board, so it is created here rather than in setUp.
        File dir = Files.createTempDirectory("board-settings").toFile();
        board = new Board(IP, dir);
        BoardLink.preparePhone();

        ScanCodeActivity first = BoardLink.openScan();
        // The camera settings button must finish the scan screen and start SettingActivity, which
        // awaitStarted picks up within 1 s.
        first.findViewById(R.id.qr_camera_setting_button).performClick();
        assertTrue(first.isFinishing());
        SettingActivity settings = open(SettingActivity.class, BoardLink.awaitStarted("SettingActivity", 1000));
        DeviceNameActivity deviceName = open(DeviceNameActivity.class, clickRow(settings, 0));
        EditText edit = deviceName.findViewById(R.id.edit_text);
        edit.setText("三年二班的手机");
        // done finishes the name screen and starts a fresh SettingActivity, whose row 0 must
        // already show the new name.
        deviceName.findViewById(R.id.done).performClick();
        assertTrue(deviceName.isFinishing());
        SettingActivity refreshed = open(SettingActivity.class, shadowOf(deviceName).getNextStartedActivity());
        assertEquals("三年二班的手机", rowValue(refreshed, 0));

        // A new scan screen opened after the settings round trip. Its connect must carry the
        // stored name as property.name, next to the UUID as confirm.
        ScanCodeActivity scan = BoardLink.openScan();
        BoardLink.scan(scan, BoardLink.boardQr("a" + IP, "u" + UUID, "v853"));
        JsonObject connect = board.await("ID_EVENT_CONNECT", 10_000);
        assertNotNull(connect);
        assertEquals("三年二班的手机", connect.getAsJsonObject("property").get("name").getAsString());
        assertEquals(UUID, connect.getAsJsonObject("property").get("confirm").getAsString());
    }

    @Test
    public void emptyNameIsRefusedAndASeventeenthCharacterIsTakenAway() {
        // Built alone, with no board or phone preparation, because only input handling is checked.
        DeviceNameActivity deviceName = Robolectric.buildActivity(DeviceNameActivity.class).setup().get();
        EditText edit = deviceName.findViewById(R.id.edit_text);
        View done = deviceName.findViewById(R.id.done);

        deviceName.findViewById(R.id.fill_empty).performClick();
        assertEquals(false, done.isEnabled());
        // performClick runs the listener even on a disabled view, so this checks that the click
        // handler itself refuses the empty name with a toast.
        done.performClick();
        assertEquals(app.getString(R.string.content_cannt_null), ShadowToast.getTextOfLatestToast());

        // Typing a 17th character takes it away again.
        edit.setText("一二三四五六七八九十一二三四五六");
        // The caret is placed after the 16 characters so the 17th is inserted at index 16. The
        // field must drop it, show the cannt_over_16 toast, and store nothing under
        // customDeviceName.
        edit.setSelection(16);
        edit.getText().insert(16, "七");
        // Idling lets any posted toast or text change land before the checks.
        BoardLink.idle();
        assertEquals("一二三四五六七八九十一二三四五六", edit.getText().toString());
        assertEquals(app.getString(R.string.cannt_over_16), ShadowToast.getTextOfLatestToast());
        assertNull(MMKV.defaultMMKV().decodeString("customDeviceName"));
    }

    @Test
    public void languageSwitchShowsTheScreensInEnglishThenBackInChinese() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("语言", rowKey(settings, 5));
        LanguageActivity language = open(LanguageActivity.class, clickRow(settings, 5));
        // Opening a sub-screen finishes settings, and each way back starts a new SettingActivity,
        // which is why every return is read from the next started intent.
        assertTrue(settings.isFinishing());

        language.findViewById(R.id.english).performClick();
        // assertSame requires the exact Locale.ENGLISH constant, not just an equal locale.
        assertSame(Locale.ENGLISH, LocalManage.getInstance().getSetLanguageLocale());
        SettingActivity english = open(SettingActivity.class, shadowOf(language).getNextStartedActivity());
        assertEquals("Language", rowKey(english, 5));
        assertEquals("English", rowValue(english, 5));
        assertEquals("Display name", rowKey(english, 0));
        AboutActivity about = open(AboutActivity.class, clickRow(english, 6));
        // The about screen opened from English settings must show its text in English too, not
        // only the settings rows.
        assertEquals("《Privacy Policy》", ((TextView) about.findViewById(R.id.privacy_policy)).getText().toString());

        language = open(LanguageActivity.class, clickRow(english, 5));
        assertEquals(View.VISIBLE, language.findViewById(R.id.imageView6).getVisibility());
        language.findViewById(R.id.chinese).performClick();
        assertSame(Locale.CHINA, LocalManage.getInstance().getSetLanguageLocale());
        SettingActivity chinese = open(SettingActivity.class, shadowOf(language).getNextStartedActivity());
        assertEquals("语言", rowKey(chinese, 5));
        assertEquals("简体中文", rowValue(chinese, 5));
        assertEquals("显示名称", rowKey(chinese, 0));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void withNoChoiceAnEnglishPhoneShowsEnglish() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("English", rowValue(settings, 5));
    }

    @Test
    public void aChoiceKeptFromAnEarlierRunIsAppliedToTheNextScreen() {
        // commit writes synchronously, so the stored "en" choice is in place before the screen is
        // built.
        app.getSharedPreferences("local_manage", Context.MODE_PRIVATE).edit().putString("language", "en").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Language", rowKey(settings, 5));
        assertEquals("English", rowValue(settings, 5));
    }

    @Test
    public void screenSettingWritesVisionShownInSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nothing stored under "vision", row 3 shows the middle setting.
        assertEquals(app.getString(R.string.middle_vision), rowValue(settings, 3));
        ScreenSettingActivity screen = open(ScreenSettingActivity.class, clickRow(settings, 3));

        screen.findViewById(R.id.high_vision).performClick();
        // The click stores "high_vision" under "vision" in the default MMKV and starts a refreshed
        // settings screen.
        assertEquals("high_vision", MMKV.defaultMMKV().decodeString("vision"));
        SettingActivity refreshed = open(SettingActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.high_vision), rowValue(refreshed, 3));

        screen = open(ScreenSettingActivity.class, clickRow(refreshed, 3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView6).getVisibility());
        screen.findViewById(R.id.middle_vision).performClick();
        assertEquals("middle_vision", MMKV.defaultMMKV().decodeString("vision"));
    }

    @Test
    public void eachWayBackToSettingsLeavesOneSettingsScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ScreenSettingActivity screen = open(ScreenSettingActivity.class, clickRow(settings, 3));
        assertTrue(settings.isFinishing());
        // The back button in the top bar finishes the sub-screen and starts settings again.
        screen.findViewById(R.id.bark).performClick();
        assertTrue(screen.isFinishing());

        settings = open(SettingActivity.class, shadowOf(screen).getNextStartedActivity());
        LanguageActivity language = open(LanguageActivity.class, clickRow(settings, 5));
        assertTrue(settings.isFinishing());
        language.findViewById(R.id.bark).performClick();
        assertTrue(language.isFinishing());

        settings = open(SettingActivity.class, shadowOf(language).getNextStartedActivity());
        // onKeyDown must return true, start ScanCodeActivity and finish settings, so back from
        // settings leads to the scan screen.
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsVersionCopiesMailAndOpensPolicyPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutActivity about = open(AboutActivity.class, clickRow(settings, 6));
        assertEquals(AppUtils.getVersionName(app), ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        about.findViewById(R.id.copy).performClick();
        // Idling before reading the clipboard lets the copy and its toast finish.
        BoardLink.idle();
        assertEquals(app.getString(R.string.email_number), clipboard());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.user_policy).performClick();
        WebViewActivity page = open(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals(app.getString(R.string.user_rights), ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());
        // The user policy link opens WebViewActivity titled user_rights and loading the agreement
        // page.
        assertEquals("https://docs.example/agreement/agreement.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        about.findViewById(R.id.privacy_policy).performClick();
        page = open(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void connectHelpCopiesTheUrlAndReturnsToItsOpener() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConnectHelpActivity help = open(ConnectHelpActivity.class, clickRow(settings, 4));
        help.findViewById(R.id.textView6).performClick();
        BoardLink.idle();
        // textView6 copies url_des to the clipboard.
        assertEquals(app.getString(R.string.url_des), clipboard());

        help.findViewById(R.id.back).performClick();
        // Opened from settings, the back button returns to SettingActivity and finishes the help
        // screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());

        // The phone is prepared here because only this part of the test opens the scan screen.
        BoardLink.preparePhone();
        ScanCodeActivity scan = BoardLink.openScan();
        scan.findViewById(R.id.check_help_tv).performClick();
        help = open(ConnectHelpActivity.class, BoardLink.awaitStarted("ConnectHelpActivity", 1000));
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Opened from the scan screen, the back key returns to ScanCodeActivity instead.
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        // Opened with no "type": back goes nowhere, and does not crash.
        BoardLink.started("ScanCodeActivity");
        // A plain intent with no "type" extra, unlike the two openings above.
        help = open(ConnectHelpActivity.class, new Intent(app, ConnectHelpActivity.class));
        help.findViewById(R.id.back).performClick();
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    /**
     * Asserts the intent exists and targets the expected class, builds the activity with setup
     * (create, start, resume), then idles the main looper so work posted during startup finishes.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        BoardLink.idle();
        return activity;
    }

    /**
     * The list is measured and laid out by hand at 1080×4000 before each lookup so its rows get
     * bound holders. A position outside the laid-out area would return null and fail at the
     * caller's itemView.
     */
    private static RecyclerView.ViewHolder row(SettingActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.setting_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Clicks the row's itemView and returns the intent settings started next, or null if none was
     * started.
     */
    private static Intent clickRow(SettingActivity settings, int position) {
        row(settings, position).itemView.performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String rowKey(SettingActivity settings, int position) {
        return ((TextView) row(settings, position).itemView.findViewById(R.id.key)).getText().toString();
    }

    private static String rowValue(SettingActivity settings, int position) {
        return ((TextView) row(settings, position).itemView.findViewById(R.id.value)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. With nothing copied, getPrimaryClip is
        // expected to be null and this line throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
