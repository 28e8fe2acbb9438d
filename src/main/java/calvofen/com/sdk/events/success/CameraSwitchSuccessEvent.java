package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * The camera was switched; it tells whether the front camera is now used.
 */
public class CameraSwitchSuccessEvent extends SuccessEvent {
    private final boolean frontCamera;

    /**
     * False when the camera now in use is not the front one.
     */
    public CameraSwitchSuccessEvent(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
