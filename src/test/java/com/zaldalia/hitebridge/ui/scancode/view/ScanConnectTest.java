/*
 * Runs the QR connect path against a Board from BoardLink.startBoard. A scan on ScanCodeActivity
 * either reaches the board as ID_EVENT_CONNECT or is stopped by a phone-side check or by the
 * board's reply. Each test drives the screen through BoardLink's openScan and scan helpers and
 * then polls with await for a toast, a dialog or a started activity, because the outcome is not
 * there right after the scan. Refusals are set through board.connectErrorNo before scanning: 5
 * should give the locked dialog, and 13 should make the app join the Wi-Fi named in the QR or show
 * a hotspot prompt when that name is empty. Phone state such as location providers and Wi-Fi is
 * changed through Robolectric shadows, and an empty board.received shows that a check stopped the
 * connect.
 */
package com.zaldalia.hitebridge.ui.scancode.view;

import static com.zaldalia.hitebridge.BoardLink.IP;
import static com.zaldalia.hitebridge.BoardLink.UUID;
import static com.zaldalia.hitebridge.BoardLink.await;
import static com.zaldalia.hitebridge.BoardLink.awaitStarted;
import static com.zaldalia.hitebridge.BoardLink.boardQr;
import static com.zaldalia.hitebridge.BoardLink.openScan;
import static com.zaldalia.hitebridge.BoardLink.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.NetworkManager;
import com.zaldalia.hitebridge.ui.scancode.WifiConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import board.Board;

/** Connecting to a board by its QR code, through the scan screen, its presenter and the Ice client. */
@RunWith(RobolectricTestRunner.class)
public class ScanConnectTest {

    private Board board;
    private Context app;

    @Before
    public void setUp() throws Exception {
        board = BoardLink.startBoard();
        BoardLink.preparePhone();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(board);
    }

    @Test
    public void boardQrConnectsWithItsUuidAndOpensHome() throws Exception {
        // Exactly one connect must reach the board within 1 s, so a repeated send would fail the
        // size check.
        BoardLink.connect(board);

        JsonObject connect = board.await("ID_EVENT_CONNECT", 1000);
        assertNotNull(connect);
        assertEquals(UUID, connect.getAsJsonObject("property").get("confirm").getAsString());
        assertEquals(1, board.received("ID_EVENT_CONNECT").size());
    }

    @Test
    public void foreignQrShowsHintSendsNothingAndScanningResumes() throws Exception {
        ScanCodeActivity scan = openScan();
        // A URL that is not in the board's QR format.
        scan(scan, "https://example.org/some/page?qr=1234");
        String hint = app.getString(R.string.qrcode_error_hint);
        // String.valueOf turns a missing toast's null text into "null", so the poll keeps waiting
        // instead of throwing.
        await("the hint", 5000, () -> hint.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(board.received.isEmpty());

        // Scanning resumes: the board's own code then connects.
        BoardLink.scanWhenReady(scan, boardQr("a" + IP, "u" + UUID, "v853"), 5000);
        // Reaching HomeActivity after the foreign code shows the scanner was not left stopped by
        // the hint.
        awaitStarted("HomeActivity", 10_000);
    }

    @Test
    public void versionOtherThan853ShowsItsUpdateDialog() throws Exception {
        ScanCodeActivity scan = openScan();
        // No v line: an older board, whose software is to be updated (and no crash on the executor).
        scan(scan, boardQr("a" + IP, "u" + UUID));
        // Confirming and idling clears this dialog before the second scan, so the next wait looks
        // at a new dialog.
        Dialog dialog = awaitDialogWith(R.string.receive_version_down);
        dialog.findViewById(R.id.button_confirm).performClick();
        BoardLink.idle();

        // With "v854" the other dialog, app_version_down, is expected. Neither refused version may
        // reach the board.
        scan(scan, boardQr("a" + IP, "u" + UUID, "v854"));
        awaitDialogWith(R.string.app_version_down);
        assertTrue(board.received.isEmpty());
    }

    @Test
    public void refusedConnectShowsTheLockedDialog() throws Exception {
        // With connectErrorNo 5 the app is expected to show the locked text inside the "confirm"
        // DialogFragment and not start HomeActivity.
        board.connectErrorNo = 5;
        ScanCodeActivity scan = openScan();
        scan(scan, boardQr("a" + IP, "u" + UUID, "v853"));

        await("the locked dialog", 10_000, () -> {
            // getDialog stays null until the fragment is shown, hence the chain of null checks.
            DialogFragment confirm = (DialogFragment) scan.getFragmentManager().findFragmentByTag("confirm");
            return confirm != null && confirm.getDialog() != null && confirm.getDialog().isShowing();
        });
        Dialog dialog = ((DialogFragment) scan.getFragmentManager().findFragmentByTag("confirm")).getDialog();
        assertEquals("接收端已经被锁定，当前无法连接", ((TextView) dialog.findViewById(R.id.dialog_contents)).getText().toString());
        assertFalse(BoardLink.started("HomeActivity"));
    }

    @Test
    public void error13JoinsTheBoardsWifiFromTheQrThenConnects() throws Exception {
        // Both singletons are cleared first so they are built again against this test's
        // application.
        resetSingleton(NetworkManager.class);
        resetSingleton(WifiConnector.class);
        board.connectErrorNo = 13;
        ScanCodeActivity scan = openScan();
        // The QR also carries a Wi-Fi name after "w" and a password after "x".
        scan(scan, boardQr("a" + IP, "u" + UUID, "wBoardWifi", "xsecret88", "v853"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A registered network callback is the sign that the app has requested the board's Wi-Fi.
        await("a Wi-Fi network request", 10_000, () -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        // Cleared before the network becomes available so the retried connect succeeds. The board
        // then counts two connects: the refused one and the retry.
        board.connectErrorNo = 0;
        Network wifi = ShadowNetwork.newInstance(7);
        // Calling onAvailable on the first registered callback plays the platform's answer to the
        // Wi-Fi request.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(wifi);

        awaitStarted("HomeActivity", 10_000);
        // The app must bind the process to the joined network, not merely connect over it.
        assertEquals(wifi, cm.getBoundNetworkForProcess());
        assertEquals(2, board.received("ID_EVENT_CONNECT").size());
    }

    @Test
    public void error13WithAnEmptyWifiNameInTheQrShowsTheHotspotPrompt() throws Exception {
        board.connectErrorNo = 13;
        ScanCodeActivity scan = openScan();
        // "w" with nothing after it is an empty Wi-Fi name, so no network is requested. Only the
        // first, refused connect reaches the board.
        scan(scan, boardQr("a" + IP, "u" + UUID, "w", "v853"));

        awaitDialogWith(R.string.pc_open_hot_pot);
        assertEquals(1, board.received("ID_EVENT_CONNECT").size());
    }

    @Test
    public void locationOffOpensTheLocationSettingsInsteadOfConnecting() throws Exception {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off so that neither one can count as location being on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ScanCodeActivity scan = openScan();
        scan(scan, boardQr("a" + IP, "u" + UUID, "v853"));

        // getNextStartedActivity removes each intent it returns. The loop drains other started
        // screens until it finds the location-settings intent, so those screens cannot hide it.
        await("the location settings", 5000, () -> {
            Intent next = shadowOf(scan).getNextStartedActivity();
            while (next != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.getAction())) {
                next = shadowOf(scan).getNextStartedActivity();
            }
            return next != null;
        });
        assertTrue(board.received.isEmpty());
    }

    @Test
    public void wifiOffShowsNetworkUnavailable() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ScanCodeActivity scan = openScan();
        scan(scan, boardQr("a" + IP, "u" + UUID, "v853"));

        awaitDialogWith(R.string.network_unavailable);
        assertTrue(board.received.isEmpty());
    }

    /**
     * Polls for up to 10 s for the latest dialog to be showing with a dialog_emphasize text
     * exactly equal to the string. A dialog that carries the text only in other views does not
     * match. The same latest dialog is then returned.
     */
    private Dialog awaitDialogWith(int text) throws InterruptedException {
        String expected = app.getString(text);
        await("a dialog saying " + expected, 10_000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            TextView emphasize = dialog.findViewById(R.id.dialog_emphasize);
            return emphasize != null && expected.equals(emphasize.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The app's singletons keep the first test's system services; each test has its own. */
    private static void resetSingleton(Class<?> type) throws Exception {
        // Reflection sets the static "instance" field to null. A class without that field throws
        // NoSuchFieldException and fails the test.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
