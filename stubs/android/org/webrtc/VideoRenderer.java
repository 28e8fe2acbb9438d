// Plain stand-in for WebRTC's VideoRenderer (native media library, served by no registry): only
// the callbacks type the SDK attaches streams to.
package org.webrtc;

/**
 * Draws the frames of a video track.
 */
public class VideoRenderer {

    /**
     * What a stream is attached to; a stand-in engine has no frames to hand it.
     */
    public interface Callbacks {
    }
}
