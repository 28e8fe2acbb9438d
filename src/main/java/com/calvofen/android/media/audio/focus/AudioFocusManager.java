package com.calvofen.android.media.audio.focus;

import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

/**
 * Requests and abandons the call's audio focus with the request this Android version takes.
 */
public class AudioFocusManager {

    @NonNull
    private final AudioFocusRequest mRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new AudioFocusRequest26() : new AudioFocusRequest8();

    public int requestAudioFocus(@NonNull AudioManager audioManager) {
        return mRequest.requestAudioFocus(audioManager);
    }

    public int abandonAudioFocus(@NonNull AudioManager audioManager) {
        return mRequest.abandonAudioFocus(audioManager);
    }
}
