/*
 * Uses the listener-based AudioManager focus calls, requesting full focus on the voice-call
 * stream.
 */
package com.calvofen.android.media.audio.focus;

import android.media.AudioManager;
import android.support.annotation.NonNull;

public class AudioFocusRequest8 implements AudioFocusRequest
{
    /**
     * One listener instance is kept so abandonAudioFocus passes the same object used in the
     * request, which is how AudioManager pairs them; focus changes are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {

        }
    };

    @Override
    public int requestAudioFocus(@NonNull AudioManager audioManager)
    {
        return audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public int abandonAudioFocus(@NonNull AudioManager audioManager)
    {
        return audioManager.abandonAudioFocus(focusChangeListener);
    }
}
