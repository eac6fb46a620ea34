package org.jalrinix.easypusher;

import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager plus what the audio service does when an app registers the audio
 * policy behind playback capture (AudioPlaybackCaptureConfiguration): it accepts the policy and
 * gives it a registration id, so the capture AudioRecord can be built.
 */
@Implements(AudioManager.class)
public class ShadowPlaybackCaptureAudioManager extends ShadowAudioManager {
    @Implementation
    protected static int registerAudioPolicyStatic(AudioPolicy policy) {
        policy.setRegistration("playback-capture-" + System.identityHashCode(policy));
        return AudioManager.SUCCESS;
    }
}
