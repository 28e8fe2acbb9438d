/*
 * Success event pairing a message with a BadgeUpdatedEvent payload; both are set in the
 * constructor, and setEvent can replace the payload later.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.BadgeUpdatedEvent;

public class BadgeUpdate extends SuccessEvent {

    private BadgeUpdatedEvent event;

    public BadgeUpdate(String message, BadgeUpdatedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public BadgeUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(BadgeUpdatedEvent event) {
        this.event = event;
    }
}
