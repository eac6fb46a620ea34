// Stand-in for org.webrtc.MediaConstraints (WebRTC for Android, native engine): key/value
// constraints such as OfferToReceiveAudio.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** Whether key is set to "true" (mandatory first, then optional). */
    boolean isTrue(String key) {
        for (List<KeyValuePair> list : java.util.Arrays.asList(mandatory, optional)) {
            for (KeyValuePair pair : list) {
                if (key.equals(pair.getKey())) {
                    return "true".equalsIgnoreCase(pair.getValue());
                }
            }
        }
        return false;
    }
}
