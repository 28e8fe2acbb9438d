/*
 * Success event holding only the message passed to SuccessEvent's constructor.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class SocketDisconnectEvent extends SuccessEvent{
    public SocketDisconnectEvent(String message) {
        super(message);
    }
}
