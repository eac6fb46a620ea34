/*
 * Tests the NFC update flow with Robolectric. Each test grants the camera and switches NFC on. It
 * then shows the board's QR code to the update screen's scanner and delivers a tag through
 * onNewIntent as the system's foreground dispatch would. The update screen starts the status
 * screen with the result. The tests build that screen from the captured intent and check its
 * texts, its visible views and the retry path. NfcTags supplies tags whose service records or
 * refuses writes.
 */
package com.mirevio.nfcupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirevio.nfcupdate.scanzxing.zxing.android.CaptureFragment;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.ui.setting.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Writing an NFC tag: Settings → NFC update scans the board's code and writes it to a tag; the status screen tells the result. */
@RunWith(RobolectricTestRunner.class)
public class NfcUpdateTest {
    /**
     * One fixed board code is used both to draw the scanned image and to check the tag's payload,
     * so the two must match byte for byte.
     */
    static final String QR = BoardLink.boardQr("a127.0.0.7", "u7e6d5c4b3a2918070f1e2d3c4b5a6978", "v853");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The scanner fragment needs the camera permission, otherwise it cannot start scanning.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NfcTags.nfcOn();
    }

    @Test
    public void scannedConnectionInfoIsWrittenToTheTagAndSuccessShown() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The list is measured and laid out at 1080 × 4000 by hand; without a layout pass the
        // RecyclerView creates no view holders and the lookup below returns null.
        RecyclerView rows = settings.findViewById(com.zaldalia.hitebridge.R.id.setting_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Row 1 of the settings list is the NFC update entry.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(HNfcUpdateActivity.class.getName(), open.getComponent().getClassName());

        // Building from the captured intent keeps any extras the settings screen passed.
        ActivityController<HNfcUpdateActivity> update = Robolectric.buildActivity(HNfcUpdateActivity.class, open).setup();
        scan(update.get());
        // After a successful scan, step one reads as done and the write fragment is shown.
        assertEquals(app.getString(R.string.nfc_update_step_ok), ((TextView) update.get().findViewById(R.id.tv_step1)).getText().toString());
        assertNotNull(update.get().getSupportFragmentManager().findFragmentByTag("write_nfc"));
        // Foreground dispatch must be on for this activity, so tags are sent to it rather than to
        // other apps.
        assertEquals(update.get(), shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
        // The system fills the tag into the dispatch intent, so it must be mutable (required from Android 12).
        PendingIntent dispatch = ReflectionHelpers.getField(update.get(), "mPendingIntent");
        assertTrue((shadowOf(dispatch).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);

        List<NdefMessage> written = new ArrayList<>();
        // Delivers the tag as the system would on discovery; a writable tag adds each written
        // message to the list.
        update.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, NfcTags.ndefTag(true, written)));
        // Exactly one write, so the screen does not write the tag twice.
        assertEquals(1, written.size());
        NdefRecord record = written.get(0).getRecords()[0];
        // The code is stored as an NFC Forum external-type record, with the payload being the QR
        // text in UTF-8.
        assertEquals(NdefRecord.TNF_EXTERNAL_TYPE, record.getTnf());
        assertEquals("com.renroria:externaltype", new String(record.getType(), StandardCharsets.UTF_8));
        assertEquals(QR, new String(record.getPayload(), StandardCharsets.UTF_8));

        Intent result = shadowOf(update.get()).getNextStartedActivity();
        assertEquals(HNfcWriteStatusActivity.class.getName(), result.getComponent().getClassName());
        // The update screen closes once it hands off to the status screen.
        assertTrue(update.get().isFinishing());
        HNfcWriteStatusActivity status = Robolectric.buildActivity(HNfcWriteStatusActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.nfc_write_success), ((TextView) status.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_success).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void readOnlyTagShowsFailAndRetryStartsAgain() throws Exception {
        ActivityController<HNfcUpdateActivity> update = Robolectric.buildActivity(HNfcUpdateActivity.class).setup();
        scan(update.get());
        List<NdefMessage> written = new ArrayList<>();
        // A read-only tag's service refuses ndefWrite and records nothing.
        update.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, NfcTags.ndefTag(false, written)));
        assertTrue(written.isEmpty());

        HNfcWriteStatusActivity status = Robolectric.buildActivity(HNfcWriteStatusActivity.class,
                shadowOf(update.get()).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.nfc_write_fail), ((TextView) status.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_fail).getVisibility());
        status.findViewById(R.id.btn_retry).performClick();
        // Retry reopens the update screen and closes the status screen, so the user starts the
        // whole flow again.
        assertEquals(HNfcUpdateActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        assertTrue(status.isFinishing());
    }

    @Test
    public void withNfcSwitchedOffTheScreenSaysSoAndCloses() {
        // NFC hardware is present but switched off.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        HNfcUpdateActivity update = Robolectric.buildActivity(HNfcUpdateActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nfc_dialog_not_opened), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued work after the button click, then checks that the screen closed.
        BoardLink.idle();
        assertTrue(update.isFinishing());
    }

    /** Shows the board's QR code to the update screen's scanner. */
    private static void scan(HNfcUpdateActivity update) throws Exception {
        // The scanner is found by its fragment tag, so renaming the tag breaks this helper.
        CaptureFragment scanner = (CaptureFragment) update.getSupportFragmentManager().findFragmentByTag("scan");
        // Encodes the QR at 360 × 360 and paints each module black or white into an ARGB bitmap,
        // the same kind of frame the camera path would hand over.
        BitMatrix matrix = new QRCodeWriter().encode(QR, BarcodeFormat.QR_CODE, 360, 360);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // decodeFrame returns true only when a code was read from the frame.
        assertTrue("the scanner read no code", scanner.decodeFrame(frame));
        BoardLink.idle();
    }
}
