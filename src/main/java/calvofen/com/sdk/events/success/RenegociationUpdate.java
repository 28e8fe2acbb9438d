/*
 * Carries a message and a RenegociationEndedEvent payload; that type resolves from this same
 * package since no import names it, and setEvent can replace it.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class RenegociationUpdate extends SuccessEvent{

    private RenegociationEndedEvent event;

    public RenegociationUpdate(String message, RenegociationEndedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public RenegociationEndedEvent getEvent() {
        return event;
    }

    public void setEvent(RenegociationEndedEvent event) {
        this.event = event;
    }
}
