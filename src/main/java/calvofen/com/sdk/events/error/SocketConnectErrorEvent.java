package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the fail socketConnect error.
 *
 * @see ErrorEvent
 */
public class SocketConnectErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public SocketConnectErrorEvent(String message) {
        // Raised when the socket could not connect, as opposed to SocketErrorEvent for errors on a
        // socket.
        super(message);
    }

}
