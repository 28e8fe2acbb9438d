/*
 * Pairs a message with a MeetingDeletedEvent payload; the message is set through the inherited
 * setter and the payload is kept by reference, null included.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetingDeletedEvent;

public class MeetingDeleted extends SuccessEvent {

    private MeetingDeletedEvent event;

    public MeetingDeleted(String message, MeetingDeletedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetingDeletedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetingDeletedEvent event) {
        this.event = event;
    }
}
