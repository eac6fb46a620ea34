package com.mirevio.nfcupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Test support for NFC: a phone with NFC switched on (Robolectric's NfcAdapter shadow) and NDEF tags
 * whose tag service (the framework's INfcTag, normally the NFC system service) keeps what is written.
 */
public final class NfcTags {
    private NfcTags() {
    }

    /** NFC hardware present and switched on. */
    public static void nfcOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** An NDEF tag (type 2, 868 bytes: an NTAG216 sticker); a writable one adds each written message to {@code written}. */
    public static Tag ndefTag(boolean writable, List<NdefMessage> written) {
        Bundle extras = new Bundle();
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 868);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "connect":
                        case "reconnect":
                            return 0;
                        case "isNdef":
                        case "isPresent":
                        case "isTagUpToDate":
                            return true;
                        case "ndefIsWritable":
                            return writable;
                        case "ndefWrite":
                            if (!writable) {
                                return -8;
                            }
                            written.add((NdefMessage) args[1]);
                            return 0;
                        case "getTechList":
                            return new int[]{TagTechnology.NDEF};
                        case "getTimeout":
                        case "setTimeout":
                        case "getMaxTransceiveLength":
                            return 0;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "test tag service";
                        default:
                            return null;
                    }
                });
        Tag tag = new Tag(new byte[]{4, 0x27, 0x3a, 0x12}, new int[]{TagTechnology.NDEF}, new Bundle[]{extras}, 1, 1L, service);
        // Robolectric's ShadowBasicTagTechnology.connect() only flags itself connected and never
        // reaches the tag, so the tag is marked connected to NDEF here as the real connect() would.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }
}
