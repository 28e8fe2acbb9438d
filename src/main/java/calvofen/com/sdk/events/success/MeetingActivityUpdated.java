/*
 * Carries a message and an activity-updated payload; both are set in the constructor, and only the
 * payload has its own getter and setter in this class.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetActivityUpdatedEvent;

public class MeetingActivityUpdated extends SuccessEvent {

    private MeetActivityUpdatedEvent event;

    public MeetingActivityUpdated(String message, MeetActivityUpdatedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetActivityUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetActivityUpdatedEvent event) {
        this.event = event;
    }
}
