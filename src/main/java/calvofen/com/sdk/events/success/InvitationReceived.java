/*
 * Success event pairing a text message with a parsed invitation payload; the message goes to the
 * inherited setMessage and the payload is kept by reference, null included.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.InvitationReceivedEvent;

public class InvitationReceived extends SuccessEvent{

    private InvitationReceivedEvent event;

    public InvitationReceived(String message, InvitationReceivedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public InvitationReceivedEvent getEvent() {
        return event;
    }

    public void setEvent(InvitationReceivedEvent event) {
        this.event = event;
    }
}
