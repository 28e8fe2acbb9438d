/*
 * Carries a message and a read-timestamp payload as a success event.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetingReadTimeStampUpdatedEvent;

public class MeetingReadTimeStampUpdated extends SuccessEvent{

    private MeetingReadTimeStampUpdatedEvent event;

    public MeetingReadTimeStampUpdated(String message, MeetingReadTimeStampUpdatedEvent event) {
        setMessage(message);
        // The payload is written through setEvent, so that setter is the single place the field is
        // assigned.
        setEvent(event);
    }

    public MeetingReadTimeStampUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetingReadTimeStampUpdatedEvent event) {
        this.event = event;
    }
}
