package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the socket error
 *
 * @see ErrorEvent
 */
public class SocketErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public SocketErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }
}
