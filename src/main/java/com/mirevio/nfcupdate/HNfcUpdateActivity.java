/*
 * Runs a two-step flow: scan a code in a capture fragment, then write the scanned text to an NFC
 * tag. onCreate stops early unless NFC hardware exists and is switched on and camera permission is
 * held, and the permission callback later resumes with initView. When onScanFinished is called,
 * the text is kept in extenal, foreground dispatch is turned on and the guide fragment replaces
 * the scanner. The next tag that reaches onNewIntent gets one NDEF message holding that text, and
 * the outcome is passed to HNfcWriteStatusActivity before this activity finishes.
 */
package com.mirevio.nfcupdate;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirevio.nfcupdate.scanzxing.zxing.android.CaptureFragment;
import com.mirevio.utils.StatusBarUtil;

import java.io.IOException;
import java.nio.charset.Charset;

public class HNfcUpdateActivity extends FragmentActivity implements HFragmentScanCallBack {
    private static final String TAG = "HNfcUpdateActivity";

    /**
     * Request code linking the camera permission request to its branch in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_OK = 1;

    private TextView tvStep1, tvStep2;
    private ImageView iv_arrow1, iv_arrow2;
    Fragment scanFragment;
    HNfcGuideFragment guideFragment;
    /**
     * Becomes true once a scan has finished; backClick then asks for confirmation before leaving,
     * and onNewIntent uses it to decide whether to re-add the scanner.
     */
    private boolean firstOk;
    protected NfcAdapter mNfcAdapter;

    /**
     * Text from the last scan, written to the tag; empty until onScanFinished, and onNewIntent
     * writes nothing while it is empty.
     */
    private String extenal = "";
    private PendingIntent mPendingIntent;
    /**
     * Set only by startNfc, so onResume and onPause toggle foreground dispatch only after a scan,
     * once mPendingIntent exists.
     */
    private boolean nfcStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_nfc_update);

        StatusBarUtil.fullScreen(this);

        //init nfc
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // Each failed check shows a dialog that closes the activity, so returning here leaves the
        // screen without fragments.
        if (!checkNfc()) {
            return;
        }

        // When permission is missing a request is made, and initView then waits for
        // onRequestPermissionsResult instead of running here.
        if (!checkCameraPermission()) {
            return;
        }

        initView();
    }

    private boolean checkCameraPermission() {
        // Runtime permission checks apply only above API 22; on older versions the camera
        // permission is granted at install, so this returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(HNfcUpdateActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HNfcUpdateActivity.this,
                        new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_OK) {
            // An empty grantResults, as from an interrupted request, counts as a denial and shows
            // the closing dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                showNfcDialog(getString(R.string.not_have_camera_permission));
            }
        }
    }

    private boolean checkNfc() {
        if (mNfcAdapter == null) {
            showNfcDialog(getString(R.string.nfc_dialog_hardware_not_installed));
            return false;
        }

        // Hardware that is present but switched off gets its own message.
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            showNfcDialog(getString(R.string.nfc_dialog_not_opened));
            return false;
        }
        return true;
    }

    private void showNfcDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.nfc_dialog_title_name));
        builder.setPositiveButton(getString(R.string.nfc_dialog_button_name), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        // Outside taps are ignored, and the dialog's two exits, its button and the back key, both
        // finish the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Acting only on the key release makes one back press finish once, not on both
                // down and up; every key is consumed by returning true.
                if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
                    arg0.cancel();
                    finish();
                }
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dispatch needs the PendingIntent from startNfc, so it is re-enabled on resume only once
        // that has run.
        if (mNfcAdapter != null && nfcStart) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNfcAdapter != null && nfcStart) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
    }

    private void initView() {
        tvStep1 = findViewById(R.id.tv_step1);
        tvStep2 = findViewById(R.id.tv_step2);
        iv_arrow1 = findViewById(R.id.iv_arrow1);
        iv_arrow2 = findViewById(R.id.iv_arrow2);
        // Step one shows only the first arrow; changeToStep2 swaps the arrows.
        iv_arrow2.setVisibility(View.GONE);
        scanFragment = new CaptureFragment();
        // The scanner goes into the R.id.fragment container under the tag "scan"; onScanFinished
        // later replaces it there.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, scanFragment, "scan").commit();
    }

    private void changeToStep2() {
        firstOk = true;
        tvStep1.setText(getString(R.string.nfc_update_step_ok));
        tvStep2.setBackground(getDrawable(R.drawable.shape_circel_white));
        iv_arrow1.setVisibility(View.GONE);
        iv_arrow2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScanFinished(String params) {
        Log.d(TAG, "onScanFinished: params = " + params);
        // Stored before dispatch is enabled so any tag delivered afterwards already has text to
        // write.
        extenal = params;
        startNfc();
        changeToStep2();
        guideFragment = new HNfcGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("params", params);
        // Same key the fragment reads as ARG_PARAM in its onCreate.
        guideFragment.setArguments(bundle);
        // replace removes the scanner from the container, so only the guide is shown during the
        // write step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, guideFragment, "write_nfc").commit();
    }

    public void backClick(View view) {
        // After a finished scan, leaving needs confirmation in a dialog; before it, back finishes
        // at once.
        if (firstOk) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.nfc_step_dialog_title)
                    .setMessage(R.string.nfc_step_dialog_message)
                    .setPositiveButton(R.string.nfc_step_dialog_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.nfc_step_dialog_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the on-screen back button; backClick never
        // uses its View, so null is fine.
        backClick(null);
    }

    private void startNfc() {
        Log.d(TAG, "startNfc: ");
        // Set first so onResume and onPause manage dispatch from now on.
        nfcStart = true;
        if (mNfcAdapter == null) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
        // The intent targets this same activity, so detected tags come back through onNewIntent;
        // it is mutable on S+ because the system fills in the tag extras.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Null filters and tech lists mean every tag discovered while this activity is in front is
        // sent to it through onNewIntent.
        mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read before the checks; writeTag returns false when this is not a usable Ndef tag.
        Tag nfc_tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        Log.d(TAG, "onNewIntent: external" + extenal);

        // firstOk true with empty extenal happens when a scan gave an empty string, for example
        // "", and then the scanner is added again so the user can rescan.
        if (TextUtils.isEmpty(extenal)) {
            if (firstOk) {
                if (scanFragment == null) {
                    scanFragment = new CaptureFragment();
                }
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, scanFragment, "scan").commit();
                Log.d(TAG, "onNewIntent: new scanfragment");
            }
            Log.d(TAG, "onNewIntent: extenal is empty,please scan to get param first!");
            return;
        }

        if (guideFragment == null) {
            Log.d(TAG, "onNewIntent: guideFragment is null, please scan to get param first!");
            return;
        }

        guideFragment.changeStatus2Write();

        // One external-type record built from the scanned text is the whole message.
        NdefMessage mNdefMessage = new NdefMessage(new NdefRecord[]{createUriRecord(extenal)});

        // writeTag reports failure as false rather than throwing, so the status screen is always
        // started and this activity finished, whatever the outcome.
        boolean writeResult = writeTag(mNdefMessage, nfc_tag);
        Intent writeStatusintent = new Intent(this, HNfcWriteStatusActivity.class);
        writeStatusintent.putExtra("result", writeResult);
        startActivity(writeStatusintent);
        finish();
    }

    /**
     * Builds an external-type record with domain com.renroria whose payload is the UTF-8 bytes of text,
     * so "ab" gives a 2-byte payload. The platform stores domain and type in lower case. text must
     * not be null.
     */
    public static NdefRecord createUriRecord(String text) {
        return NdefRecord.createExternal("com.renroria", "externalType", text.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Connects through Ndef, refuses read-only tags and messages larger than getMaxSize, then
     * writes; the finally block closes the connection even after an early return. Any exception,
     * such as a tag removed mid-write, is logged and gives false. Example: a 40-byte message on a
     * tag whose getMaxSize is 32 returns false without writing.
     */
    public static boolean writeTag(NdefMessage message, Tag tag) {
        // The whole encoded message, record headers included, is measured because getMaxSize
        // limits the full NDEF message.
        int size = message.toByteArray().length;
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                try {
                    ndef.connect();
                    if (!ndef.isWritable()) {
                        return false;
                    }
                    if (ndef.getMaxSize() < size) {
                        return false;
                    }
                    ndef.writeNdefMessage(message);
                    return true;
                } finally {
                    try {
                        ndef.close();
                    } catch (IOException e) {
                        Log.e(TAG, "writeTag: close", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "writeTag: ", e);
        }
        return false;
    }
}
