/*
 * Wraps a meeting-activity-added payload with a message in a success event; the constructor sets
 * the message through the inherited setter before storing the payload, and setEvent can swap it
 * later.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetActivityAddedEvent;

public class MeetingActivityAdded extends SuccessEvent {
    private MeetActivityAddedEvent event;

    public MeetingActivityAdded(String message, MeetActivityAddedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetActivityAddedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetActivityAddedEvent event) {
        this.event = event;
    }
}
