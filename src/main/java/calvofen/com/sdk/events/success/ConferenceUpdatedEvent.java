/*
 * Success event pairing a message with a ConferenceUpdated payload, both set by the constructor;
 * the payload can be read with getEvent and replaced with setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class ConferenceUpdatedEvent extends SuccessEvent {

    private ConferenceUpdated event;

    public ConferenceUpdatedEvent(String message, ConferenceUpdated event) {
        setMessage(message);

        this.event = event;
    }

    public ConferenceUpdated getEvent() {
        return event;
    }

    public void setEvent(ConferenceUpdated event) {
        this.event = event;
    }
}
