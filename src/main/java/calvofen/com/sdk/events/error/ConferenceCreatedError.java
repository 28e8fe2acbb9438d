package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent a conference created error.
 *
 * @see ErrorEvent
 */
public class ConferenceCreatedError extends ErrorEvent {

    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public ConferenceCreatedError(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }

}
