/*
 * Requests and releases audio focus, each call returning the AudioManager result code.
 */
package com.calvofen.android.media.audio.focus;

import android.media.AudioManager;
import android.support.annotation.NonNull;

public interface AudioFocusRequest
{
    int requestAudioFocus(@NonNull AudioManager audioManager);

    int abandonAudioFocus(@NonNull AudioManager audioManager);
}
