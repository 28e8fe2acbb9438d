/*
 * Success event pairing a message with a ConferenceEnded payload, both set by the constructor;
 * setEvent can replace the payload and getEvent returns the current one.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ConferenceEnded;

public class ConferenceEndedEvent extends SuccessEvent {

    private ConferenceEnded event;

    public ConferenceEndedEvent(String message, ConferenceEnded event) {
        setMessage(message);

        this.event = event;
    }

    public ConferenceEnded getEvent() {
        return event;
    }

    public void setEvent(ConferenceEnded event) {
        this.event = event;
    }
}
