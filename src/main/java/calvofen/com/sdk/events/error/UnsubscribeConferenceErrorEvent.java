package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the unsubscribe conference error.
 */
public class UnsubscribeConferenceErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public UnsubscribeConferenceErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }

}
