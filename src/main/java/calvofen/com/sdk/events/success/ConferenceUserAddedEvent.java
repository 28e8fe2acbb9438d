/*
 * Success event pairing a message with a ConferenceUserAdded payload; the message goes to the
 * inherited setMessage and the payload to this class's own field, replaceable through setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ConferenceUserAdded;

public class ConferenceUserAddedEvent extends SuccessEvent {

    private ConferenceUserAdded event;

    public ConferenceUserAddedEvent(String message, ConferenceUserAdded event) {
        setMessage(message);

        this.event = event;
    }

    public ConferenceUserAdded getEvent() {
        return event;
    }

    public void setEvent(ConferenceUserAdded event) {
        this.event = event;
    }
}
