/*
 * Pairs a status string, stored as the SuccessEvent message, with a WhisperLeft payload that Event
 * maps from the type name WhisperLeftEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.WhisperLeft;

public class WhisperLeftEvent extends SuccessEvent {

    private WhisperLeft event;

    public WhisperLeftEvent(String status, WhisperLeft event) {
        setMessage(status);
        this.event = event;
    }

    public WhisperLeft getEvent() {
        return event;
    }

    public void setEvent(WhisperLeft event) {
        this.event = event;
    }
}
