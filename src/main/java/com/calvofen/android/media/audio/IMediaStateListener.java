package com.calvofen.android.media.audio;

/**
 * Receives audio route and device state changes from AudioManager. Callbacks come from broadcasts
 * and profile events, and exceptions are caught for some callbacks but not others.
 */
public interface IMediaStateListener {

    /**
     * The speaker mode changed.
     *
     * @param isSpeakerOn true if the speaker mode is enabled, false otherwise
     */
    void onSpeakerChanged(boolean isSpeakerOn);

    /**
     * The wired headset state changed.
     *
     * @param isHeadsetConnected true if the wired headset is on, false otherwise.
     */
    void onHeadsetStateChange(boolean isHeadsetConnected);

    /**
     * The bluetooth headset state changed.
     *
     * @param isConnected true if the bluetooth headset is connected, false otherwise
     */
    void onBluetoothHeadsetStateChange(boolean isConnected);

}
