/*
 * Adds no state beyond the message forwarded to the SuccessEvent constructor.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class SocketStateChangeEvent extends SuccessEvent{
    public SocketStateChangeEvent(String message) {
        super(message);
    }
}
