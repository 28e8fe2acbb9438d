package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the replay conference error.
 */
public class ReplayConferenceErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public ReplayConferenceErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }
}
