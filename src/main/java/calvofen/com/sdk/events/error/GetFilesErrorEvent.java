package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get files error.
 */
public class GetFilesErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public GetFilesErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }
}
