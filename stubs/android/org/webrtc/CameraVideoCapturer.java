// Plain stand-in for WebRTC's CameraVideoCapturer (native media library, served by no registry):
// only the two handler interfaces the SDK implements.
package org.webrtc;

/**
 * A camera feeding the local video.
 */
public interface CameraVideoCapturer {

    /**
     * What happens to the camera while it runs.
     */
    interface CameraEventsHandler {
        void onCameraError(String error);

        void onCameraDisconnected();

        void onCameraFreezed(String error);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /**
     * The outcome of a camera switch.
     */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String error);
    }
}
