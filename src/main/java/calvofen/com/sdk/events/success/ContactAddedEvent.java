/*
 * Success event pairing a message with a ContactAdded payload, both set by the constructor;
 * setEvent can replace the payload and getEvent returns the current one.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ContactAdded;

public class ContactAddedEvent extends SuccessEvent {

    private ContactAdded event;

    public ContactAddedEvent(String message, ContactAdded event) {
        setMessage(message);

        this.event = event;
    }

    public ContactAdded getEvent() {
        return event;
    }

    public void setEvent(ContactAdded event) {
        this.event = event;
    }
}
