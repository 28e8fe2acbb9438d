/*
 * Success event carrying only a message, passed straight to the superclass constructor.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class BroadcastSuccessEvent extends SuccessEvent {

    public BroadcastSuccessEvent(String message) {
        super(message);
    }
}
