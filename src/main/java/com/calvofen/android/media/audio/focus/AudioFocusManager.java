/*
 * Passes audio focus requests and releases to one AudioFocusRequest8 made per manager, and returns
 * its result codes unchanged.
 */
package com.calvofen.android.media.audio.focus;

import android.media.AudioManager;
import android.support.annotation.NonNull;

/**
 * Requests and abandons the call's audio focus.
 */
public class AudioFocusManager {

    @NonNull
    private final AudioFocusRequest mRequest = new AudioFocusRequest8();

    public int requestAudioFocus(@NonNull AudioManager audioManager) {
        return mRequest.requestAudioFocus(audioManager);
    }

    public int abandonAudioFocus(@NonNull AudioManager audioManager) {
        return mRequest.abandonAudioFocus(audioManager);
    }
}
