/*
 * Success event pairing a message with a ConferenceUserSwitch payload; the message goes to the
 * inherited setMessage and the payload to this class's own field, replaceable through setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ConferenceUserSwitch;

public class ConferenceUserSwitchEvent extends SuccessEvent {

    private ConferenceUserSwitch event;

    public ConferenceUserSwitchEvent(String message, ConferenceUserSwitch event) {
        setMessage(message);

        this.event = event;
    }

    public ConferenceUserSwitch getEvent() {
        return event;
    }

    public void setEvent(ConferenceUserSwitch event) {
        this.event = event;
    }
}
