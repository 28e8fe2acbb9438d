/*
 * Gives the SDK one entry point for audio. Output routes, speaker mode, the volume stream and
 * audio focus all go to a single media-library AudioManager made from the context at construction.
 * Echo cancellation and noise suppression are toggled on MediaEngine through static calls, so they
 * act on the engine rather than on this instance.
 */
package calvofen.com.sdk.core.services;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calvofen.android.media.MediaEngine;
import com.calvofen.android.media.audio.AudioManager;
import com.calvofen.android.media.audio.AudioRoute;

import java.util.List;

/**
 * The SDK's audio: routes, speaker, focus, and the engine's echo and noise processing.
 */
public class AudioService {
    @NonNull
    private final AudioManager mAudioManager;

    public AudioService(@NonNull Context context) {
        // This AudioManager is the media library's class, not android.media.AudioManager, which
        // setInVoiceCallSoundType names in full to reach the stream constant.
        mAudioManager = new AudioManager(context);
    }

    @NonNull
    public List<AudioRoute> getAvailableRoutes() {
        return mAudioManager.availableRoutes();
    }

    @NonNull
    public AudioRoute currentRoute() {
        return mAudioManager.outputRoute();
    }

    public boolean setAudioRoute(@NonNull AudioRoute route) {
        // Passes the manager's boolean result back unchanged.
        return mAudioManager.setOutputRoute(route);
    }

    public void setSpeakerMode(boolean isSpeakerOn) {
        mAudioManager.setSpeakerMode(isSpeakerOn);
    }

    /**
     * The volume keys drive the voice call stream.
     */
    public void setInVoiceCallSoundType() {
        mAudioManager.forceVolumeControlStream(android.media.AudioManager.STREAM_VOICE_CALL);
    }

    public void requestAudioFocus() {
        mAudioManager.requestAudioFocus();
    }

    public void abandonAudioFocusRequest() {
        mAudioManager.abandonAudioFocusRequest();
    }

    public void enable() {
        mAudioManager.enable();
    }

    public void disable() {
        mAudioManager.disable();
    }

    public void enableAec(boolean enable) {
        // Static on MediaEngine: the setting is not tied to this service's AudioManager and holds
        // for the engine whichever AudioService instance calls it.
        MediaEngine.enableAec(enable);
    }

    public void enableNoiseSuppressor(boolean enable) {
        MediaEngine.enableNoiseSuppressor(enable);
    }
}
