/*
 * Success event carrying an OwnProfileUpdated payload, with unknown JSON fields ignored; unlike
 * most siblings it passes the message to the SuccessEvent constructor instead of calling
 * setMessage, then stores the payload.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnProfileUpdated;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OwnProfileUpdatedEvent extends SuccessEvent {

    private OwnProfileUpdated event;

    public OwnProfileUpdatedEvent(String message, OwnProfileUpdated event) {
        super(message);
        this.event = event;
    }

    public OwnProfileUpdated getEvent() {
        return event;
    }

    public void setEvent(OwnProfileUpdated event) {
        this.event = event;
    }
}
