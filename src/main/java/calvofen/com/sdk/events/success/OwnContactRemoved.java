/*
 * Carries a message and an OwnContactRemovedEvent payload; the constructor sets both, and getEvent
 * returns the stored reference, which is null if null was passed.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnContactRemovedEvent;

public class OwnContactRemoved extends SuccessEvent{

    private OwnContactRemovedEvent event;

    public OwnContactRemoved(String message, OwnContactRemovedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public OwnContactRemovedEvent getEvent() {
        return event;
    }

    public void setEvent(OwnContactRemovedEvent event) {
        this.event = event;
    }
}
