/*
 * Logs the outcome of each SDP create or set step, at debug level for successes and error level
 * for failures, under a tag built from the given label; it starts no further step.
 */
package com.zaldalia.hitebridge.ui.home;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class CustomSdpObserver implements SdpObserver {
    private final String tag;

    public CustomSdpObserver(String tag) {
        // Prefixing the label, so that "offer" becomes "SdpObs-offer", lets a log filter on
        // "SdpObs-" catch every observer at once.
        this.tag = "SdpObs-" + tag;
    }

    @Override public void onCreateSuccess(SessionDescription sdp) {
        Log.d(tag, "onCreateSuccess: type=" + sdp.type + " sdp.length=" + sdp.description.length());
    }

    @Override public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override public void onCreateFailure(String s) {
        Log.e(tag, "onCreateFailure: " + s);
    }

    @Override public void onSetFailure(String s) {
        Log.e(tag, "onSetFailure: " + s);
    }
}
