// Stand-in for com.huawei.hms.ml.scan.HmsScan (Huawei HMS Scan Kit, served only from Huawei's
// repository): one decoded code, with the format flags RemoteView.Builder.setFormat takes.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;

    private final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    /**
     * The decoded text, unchanged.
     */
    public String getOriginalValue() {
        return originalValue;
    }

    /**
     * QRCODE_SCAN_TYPE or DATAMATRIX_SCAN_TYPE.
     */
    public int getScanType() {
        return scanType;
    }
}
