package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the subscribe conference error.
 */
public class SubscribeConferenceErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public SubscribeConferenceErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }

}
