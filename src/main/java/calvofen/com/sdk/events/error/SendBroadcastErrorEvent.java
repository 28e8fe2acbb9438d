package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * This class represent the send broadcast error.
 */
public class SendBroadcastErrorEvent extends SuccessEvent {
    /**
     * Create an event with a succes/error description
     *
     * @param message a success/error description
     */
    public SendBroadcastErrorEvent(String message) {
        // Extends SuccessEvent, not ErrorEvent, so handlers for error events do not receive it.
        super(message);
    }

}
