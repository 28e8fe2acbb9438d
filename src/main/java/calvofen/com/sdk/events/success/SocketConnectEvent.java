/*
 * Success event with no fields of its own; it can be built with a message or without one.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class SocketConnectEvent extends SuccessEvent{

    public SocketConnectEvent(String message) {
        super(message);
    }

    public SocketConnectEvent() {
        super();
    }
}
