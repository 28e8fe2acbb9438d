/*
 * Success event wrapping a RecordingStatusUpdateEvent payload with a message; the constructor
 * assigns the field directly, and getEvent and setEvent read and replace that same reference.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.RecordingStatusUpdateEvent;

public class RecordingStatusUpdate extends SuccessEvent{

    private RecordingStatusUpdateEvent event;

    public RecordingStatusUpdate(String message, RecordingStatusUpdateEvent event) {
        setMessage(message);
        this.event = event;
    }

    public RecordingStatusUpdateEvent getEvent() {
        return event;
    }

    public void setEvent(RecordingStatusUpdateEvent event) {
        this.event = event;
    }
}
