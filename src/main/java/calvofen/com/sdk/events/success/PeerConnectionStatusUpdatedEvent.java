/*
 * Wraps a PeerConnectionStatusUpdated payload and a message; the constructor sets the message
 * through the inherited setter and stores the payload directly, and setEvent can replace it later.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.PeerConnectionStatusUpdated;

public class PeerConnectionStatusUpdatedEvent extends SuccessEvent {

    private PeerConnectionStatusUpdated event;

    public PeerConnectionStatusUpdatedEvent(String message, PeerConnectionStatusUpdated event) {
        setMessage(message);
        this.event = event;
    }
    public PeerConnectionStatusUpdated getEvent() {
        return event;
    }

    public void setEvent(PeerConnectionStatusUpdated event) {
        this.event = event;
    }
}
