package com.calvofen.android.media.audio.focus;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Audio focus for a voice call through android.media.AudioFocusRequest (API 26 on). The same
 * request is given to request and abandon, since focus is abandoned per request.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class AudioFocusRequest26 implements AudioFocusRequest {

    @NonNull
    private final android.media.AudioFocusRequest mRequest =
            new android.media.AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();

    @Override
    public int requestAudioFocus(@NonNull AudioManager audioManager) {
        return audioManager.requestAudioFocus(mRequest);
    }

    @Override
    public int abandonAudioFocus(@NonNull AudioManager audioManager) {
        return audioManager.abandonAudioFocusRequest(mRequest);
    }
}
