package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * The outcome of sending a broadcast message, with a description when it failed.
 */
public class SendBroadcastResultEvent extends SuccessEvent {
    private final boolean success;

    /**
     * The one-argument form leaves the message as the parent's no-argument constructor sets it.
     */
    public SendBroadcastResultEvent(boolean success) {
        this.success = success;
    }

    /**
     * Message comes first here, the reverse of the video answer events.
     */
    public SendBroadcastResultEvent(String message, boolean success) {
        super(message);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
