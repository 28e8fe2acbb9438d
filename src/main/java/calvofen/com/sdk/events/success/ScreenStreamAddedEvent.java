/*
 * Holds a peer's incoming screen share stream, keyed by the peer string. Both values are required
 * and are set once.
 */
package calvofen.com.sdk.events.success;

import android.support.annotation.NonNull;

import com.calvofen.android.media.MediaStream;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * A peer's screen share stream arrived.
 */
public class ScreenStreamAddedEvent extends SuccessEvent {
    @NonNull
    private final String peer;
    @NonNull
    private final MediaStream mediaStream;

    public ScreenStreamAddedEvent(@NonNull String peer, @NonNull MediaStream mediaStream) {
        this.peer = peer;
        this.mediaStream = mediaStream;
    }

    @NonNull
    public String getPeer() {
        return peer;
    }

    @NonNull
    public MediaStream getMediaStream() {
        return mediaStream;
    }
}
