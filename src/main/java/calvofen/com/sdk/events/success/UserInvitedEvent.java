/*
 * Pairs a status string with the deserialized UserInvited payload in one SuccessEvent; the status
 * is stored through the inherited setMessage.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.UserInvited;

public class UserInvitedEvent extends SuccessEvent {

    private UserInvited event;

    public UserInvitedEvent(String status, UserInvited event) {
        setMessage(status);
        this.event = event;
    }

    public UserInvited getEvent() {
        return event;
    }

    public void setEvent(UserInvited event) {
        this.event = event;
    }
}
