// Stand-in for com.huawei.hms.hmsscankit.OnResultCallback (Huawei HMS Scan Kit, served only from
// Huawei's repository): receives the codes RemoteView decoded from one frame.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
