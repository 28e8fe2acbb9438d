package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnConferenceCreated;

public class OwnConferenceStartedEvent extends SuccessEvent{

    /**
     * The field is named offer but holds an OwnConferenceCreated, which the event() accessor
     * returns.
     */
    private OwnConferenceCreated offer;

    public OwnConferenceStartedEvent(String message, OwnConferenceCreated event) {
        setMessage(message);
        setOffer(event);
    }

    public OwnConferenceCreated event() {
        return offer;
    }

    public void setOffer(OwnConferenceCreated event) {
        offer = event;
    }
}
