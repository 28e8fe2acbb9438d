/*
 * Wraps an OwnConferenceCreated payload with a message; the constructor stores it through
 * setOffer, which writes conferenceCreated, and event() reads that same field back.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnConferenceCreated;

public class OwnConferenceStartedEvent extends SuccessEvent{

    private OwnConferenceCreated conferenceCreated;

    public OwnConferenceStartedEvent(String message, OwnConferenceCreated event) {
        setMessage(message);
        setOffer(event);
    }

    public OwnConferenceCreated event() {
        return conferenceCreated;
    }

    public void setOffer(OwnConferenceCreated event) {
        conferenceCreated = event;
    }
}
