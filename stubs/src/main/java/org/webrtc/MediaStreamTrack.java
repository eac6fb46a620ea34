// Stand-in for org.webrtc.MediaStreamTrack (WebRTC for Android, native engine): an audio or video
// track with its id and kind, as the offer lists it.
package org.webrtc;

public abstract class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    private final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();
}
