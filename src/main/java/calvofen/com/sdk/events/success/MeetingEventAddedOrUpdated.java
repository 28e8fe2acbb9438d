/*
 * Success event wrapping a MeetingEventAddedOrUpdatedEvent payload and a message; the constructor
 * assigns the field directly, while setEvent lets a handler replace the payload afterwards.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.MeetingEventAddedOrUpdatedEvent;

public class MeetingEventAddedOrUpdated extends SuccessEvent {
    private MeetingEventAddedOrUpdatedEvent event;

    public MeetingEventAddedOrUpdated(String message, MeetingEventAddedOrUpdatedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public MeetingEventAddedOrUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(MeetingEventAddedOrUpdatedEvent event) {
        this.event = event;
    }
}
