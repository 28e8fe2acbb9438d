// Plain stand-in for WebRTC's Camera1Enumerator (native media library, served by no registry):
// lists the cameras of android.hardware.Camera (before API 21), named by their index.
package org.webrtc;

import android.hardware.Camera;
import android.support.annotation.NonNull;

/**
 * The device's cameras as the old Camera API sees them; a camera's name is its index.
 */
@SuppressWarnings("deprecation")
public class Camera1Enumerator {

    /**
     * @param captureToTexture how frames would be captured; a stand-in captures none
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @NonNull
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int index = 0; index < names.length; index++) {
            // The name is the bare index, unlike WebRTC, whose names read "Camera 0, Facing front,
            // ...".
            names[index] = String.valueOf(index);
        }
        return names;
    }

    public boolean isFrontFacing(@NonNull String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing;
    }
}
