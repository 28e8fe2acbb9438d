/*
 * Pairs a message with an OwnUserInvited payload in a success event; the payload is kept as the
 * passed reference and can be swapped with setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnUserInvited;

public class OwnUserInvitedEvent extends SuccessEvent{

    private OwnUserInvited event;

    public OwnUserInvitedEvent(String message, OwnUserInvited event) {
        setMessage(message);
        this.event = event;
    }

    public OwnUserInvited getEvent() {
        return event;
    }

    public void setEvent(OwnUserInvited event) {
        this.event = event;
    }
}
