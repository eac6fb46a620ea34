/*
 * Drives the scan screen with NFC intents and checks that a tag carrying the board's QR text sends
 * ID_EVENT_CONNECT to a local Board and then starts HomeActivity. Before every test, setUp points
 * the four service URLs at port 9 of the board's loopback address, creates a Board on a fresh temp
 * directory, prepares the phone and turns NFC on; tearDown hands that board to BoardLink.tearDown.
 * Three tests deliver the same QR text in different ways: as an NDEF record through onNewIntent to
 * a running screen, as an NDEF record in the launch intent, and as plain text under the
 * "NFCMessage" extra. The last test delivers unrelated URI content and expects a failure dialog
 * whose confirm button opens HNfcUpdateActivity, with nothing sent to the board.
 */
package com.zaldalia.hitebridge.ui.scancode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirevio.nfcupdate.HNfcUpdateActivity;
import com.mirevio.nfcupdate.NfcTags;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import board.Board;

/** Reading an NFC tag: a tag written with the board's connection info connects like its QR code. */
@RunWith(RobolectricTestRunner.class)
public class NfcConnectTest {
    private static final String IP = "127.0.0.7";
    private static final String UUID = "7e6d5c4b3a2918070f1e2d3c4b5a6978";
    /**
     * Built from an "a"-prefixed IP, a "u"-prefixed UUID and "v853"; the tests expect that UUID
     * back as property.confirm in the connect event.
     */
    private static final String QR = BoardLink.boardQr("a" + IP, "u" + UUID, "v853");

    private Board board;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built in the test, so the screens created later see these
        // values.
        System.setProperty("hitebridge.update.url", "http://" + IP + ":9/api/firewares/updatenew");
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9/events");
        System.setProperty("hitebridge.base.url", "http://" + IP + ":9/");
        System.setProperty("hitebridge.signal.url", "http://" + IP + ":9/");
        File dir = Files.createTempDirectory("board-nfc").toFile();
        board = new Board(IP, dir);
        BoardLink.preparePhone();
        NfcTags.nfcOn();
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(board);
    }

    @Test
    public void tagHeldToTheScanScreenConnectsToTheBoard() throws Exception {
        ActivityController<ScanCodeActivity> scan = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        // Idling between setup and newIntent lets the new screen settle before the tag arrives.
        BoardLink.idle();
        // newIntent reaches the running activity as onNewIntent, the path taken when a tag is held
        // to a screen that is already open.
        scan.newIntent(tagIntent(HNfcUpdateActivity.createUriRecord(QR)));

        // Returns the event's JSON, or null after 10 s with no such event, which assertNotNull
        // then catches.
        JsonObject connect = board.await("ID_EVENT_CONNECT", 10_000);
        assertNotNull(connect);
        assertEquals(UUID, connect.getAsJsonObject("property").get("confirm").getAsString());
        BoardLink.awaitStarted("HomeActivity", 10_000);
    }

    @Test
    public void tagThatOpensTheScanScreenConnectsToTheBoard() throws Exception {
        // Here the tag intent is the launch intent, so the screen must read it while being
        // created, with no newIntent call.
        Robolectric.buildActivity(ScanCodeActivity.class, tagIntent(HNfcUpdateActivity.createUriRecord(QR))).setup();

        JsonObject connect = board.await("ID_EVENT_CONNECT", 10_000);
        assertNotNull(connect);
        assertEquals(UUID, connect.getAsJsonObject("property").get("confirm").getAsString());
        BoardLink.awaitStarted("HomeActivity", 10_000);
    }

    @Test
    public void alreadyReadTagTextInTheIntentConnectsToo() throws Exception {
        ActivityController<ScanCodeActivity> scan = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        BoardLink.idle();
        // No NDEF messages here: the QR string arrives already read, as text under "NFCMessage".
        scan.newIntent(new Intent().putExtra("NFCMessage", QR));

        assertNotNull(board.await("ID_EVENT_CONNECT", 10_000));
        BoardLink.awaitStarted("HomeActivity", 10_000);
    }

    @Test
    public void tagWithOtherContentOffersToRewriteIt() throws Exception {
        ActivityController<ScanCodeActivity> scan = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        BoardLink.idle();
        scan.newIntent(tagIntent(HNfcUpdateActivity.createUriRecord("https://example.org/poster")));

        // Polls for up to 5 s. A missing dialog, a missing contents view or a hidden dialog counts
        // as not yet ready, so the lambda never dereferences null.
        BoardLink.await("the NFC failure dialog", 5000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView contents = dialog == null ? null : dialog.findViewById(R.id.dialog_contents);
            return contents != null && dialog.isShowing() && contents.getText().toString().contains("NFC信息已失效");
        });
        // Only the confirm click starts HNfcUpdateActivity. An empty board.received afterwards
        // shows the foreign tag sent nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        BoardLink.awaitStarted("HNfcUpdateActivity", 5000);
        assertTrue(board.received.isEmpty());
    }

    /**
     * Wraps the record in a single NdefMessage under EXTRA_NDEF_MESSAGES of an
     * ACTION_NDEF_DISCOVERED intent, the shape the platform uses for a discovered tag.
     */
    private static Intent tagIntent(NdefRecord record) {
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(record)});
    }
}
