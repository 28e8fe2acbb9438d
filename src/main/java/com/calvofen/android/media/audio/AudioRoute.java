package com.calvofen.android.media.audio;

/**
 * Where the call's sound goes out.
 */
public enum AudioRoute {
    ROUTE_PHONE,
    ROUTE_SPEAKER,
    ROUTE_HEADSET,
    ROUTE_BLUETOOTH
}
