package com.renroria.library.ice.audio;

/**
 * Payload of ID_EVENT_MIRACAST_AUDIO_CTRL: "true" or "false" as text, whether the phone sends
 * its audio.
 */
public class AudioCtrl {
    private String enable;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "AudioCtrl{" +
                "enable='" + enable + '\'' +
                '}';
    }
}
