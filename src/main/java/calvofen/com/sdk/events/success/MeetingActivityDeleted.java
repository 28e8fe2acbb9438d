/*
 * Success event for a deleted meeting activity: the constructor hands the message to
 * SuccessEvent's setMessage and keeps the payload object as passed, with no copy or null check.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetActivityDeletedEvent;

public class MeetingActivityDeleted extends SuccessEvent{

    private MeetActivityDeletedEvent event;

    public MeetingActivityDeleted(String message, MeetActivityDeletedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetActivityDeletedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetActivityDeletedEvent event) {
        this.event = event;
    }
}
