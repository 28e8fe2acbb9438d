package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * The outcome of stopping the user's video, with a description when it failed.
 */
public class StopVideoAnswerEvent extends SuccessEvent {
    private final boolean success;

    /**
     * Leaves the message as the parent's no-argument constructor sets it.
     */
    public StopVideoAnswerEvent(boolean success) {
        this.success = success;
    }

    /**
     * Success comes first here, the reverse of SendBroadcastResultEvent.
     */
    public StopVideoAnswerEvent(boolean success, String message) {
        super(message);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
