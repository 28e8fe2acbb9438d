/*
 * Wraps a WhisperInvitationDeclined payload with a status string stored as the SuccessEvent
 * message. Event deserializes that payload from the JSON type name WhisperDeclinedEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.WhisperInvitationDeclined;

public class WhisperInviteDeclinedEvent extends SuccessEvent {

    private WhisperInvitationDeclined event;


    public WhisperInviteDeclinedEvent(String status, WhisperInvitationDeclined event) {
        setMessage(status);
        this.event = event;
    }

    public WhisperInvitationDeclined getEvent() {
        return event;
    }

    public void setEvent(WhisperInvitationDeclined event) {
        this.event = event;
    }
}
