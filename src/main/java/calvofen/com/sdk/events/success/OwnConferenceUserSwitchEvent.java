/*
 * Success event pairing a message with an OwnConferenceUserSwitch payload; the message goes
 * through the inherited setter and the payload is held by reference until setEvent replaces it.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnConferenceUserSwitch;

public class OwnConferenceUserSwitchEvent extends SuccessEvent{

    private OwnConferenceUserSwitch event;

    public OwnConferenceUserSwitchEvent(String message, OwnConferenceUserSwitch event) {
        setMessage(message);
        this.event = event;
    }

    public OwnConferenceUserSwitch getEvent() {
        return event;
    }

    public void setEvent(OwnConferenceUserSwitch event) {
        this.event = event;
    }
}
