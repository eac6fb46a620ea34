// Stand-in for org.webrtc.DefaultVideoEncoderFactory (WebRTC for Android, native engine): the
// video codecs the peer connection offers.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class DefaultVideoEncoderFactory {
    final EglBase.Context sharedContext;
    final boolean enableIntelVp8Encoder;
    final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    /** rtpmap/fmtp lines per payload type: VP8, then H.264 (high profile only if enabled). */
    List<String[]> codecs() {
        List<String[]> codecs = new ArrayList<>();
        codecs.add(new String[]{"96", "VP8/90000", null});
        if (enableH264HighProfile) {
            codecs.add(new String[]{"98", "H264/90000",
                    "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=640c1f"});
        }
        codecs.add(new String[]{"102", "H264/90000",
                "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"});
        return codecs;
    }
}
