/*
 * Wraps a WhisperInvitationReceived payload with a status string stored as the SuccessEvent
 * message. Event deserializes it from the JSON type name WhisperInvitationReceivedEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.WhisperInvitationReceived;

public class WhisperInviteReceivedEvent extends SuccessEvent {

    private WhisperInvitationReceived event;

    public WhisperInviteReceivedEvent(String status, WhisperInvitationReceived event) {
        setMessage(status);
        this.event = event;
    }

    public WhisperInvitationReceived getEvent() {
        return event;
    }

    public void setEvent(WhisperInvitationReceived event) {
        this.event = event;
    }
}
