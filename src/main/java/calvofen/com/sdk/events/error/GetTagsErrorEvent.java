package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get tags error.
 */
public class GetTagsErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public GetTagsErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }

}
