/*
 * Wraps a WhisperInvitationAccepted payload with a status string stored as the SuccessEvent
 * message. Event deserializes that payload from the JSON type name WhisperAcceptedEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.WhisperInvitationAccepted;

public class WhisperInviteAcceptedEvent extends SuccessEvent {

    private WhisperInvitationAccepted event;

    public WhisperInviteAcceptedEvent(String status, WhisperInvitationAccepted event) {
        setMessage(status);
        this.event = event;
    }

    public WhisperInvitationAccepted getEvent() {
        return event;
    }

    public void setEvent(WhisperInvitationAccepted event) {
        this.event = event;
    }
}
