// Stand-in for org.webrtc.DefaultVideoDecoderFactory (WebRTC for Android, native engine).
package org.webrtc;

public class DefaultVideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
