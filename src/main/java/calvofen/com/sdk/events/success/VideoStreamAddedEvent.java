/*
 * Links a peer identifier to the MediaStream that arrived for it, as a SuccessEvent. The
 * constructor sets no message, and the stream is stored by reference as given, so later changes to
 * that object show through here.
 */
package calvofen.com.sdk.events.success;

import com.calvofen.android.media.MediaStream;

import calvofen.com.sdk.events.SuccessEvent;

public class VideoStreamAddedEvent extends SuccessEvent {

    private String peer;
    private MediaStream mediaStream;

    public VideoStreamAddedEvent(String peer, MediaStream mediaStream) {
        this.peer = peer;
        this.mediaStream = mediaStream;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }
}
