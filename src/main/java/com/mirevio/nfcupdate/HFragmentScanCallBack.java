package com.mirevio.nfcupdate;

/**
 * dealing params info----utf-8
 */
public interface HFragmentScanCallBack {
    /**
     * Receives the scanned params, which the activity later encodes as UTF-8.
     */
    void onScanFinished(String params);
}
