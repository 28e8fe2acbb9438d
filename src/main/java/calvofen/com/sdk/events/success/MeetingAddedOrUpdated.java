/*
 * Success event holding one MeetingAddedOrUpdatedEvent payload with a message; the reference is
 * stored directly, so later changes to that object show through getEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetingAddedOrUpdatedEvent;

public class MeetingAddedOrUpdated extends SuccessEvent {


    private MeetingAddedOrUpdatedEvent event;

    public MeetingAddedOrUpdated(String message, MeetingAddedOrUpdatedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetingAddedOrUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetingAddedOrUpdatedEvent event) {
        this.event = event;
    }
}
