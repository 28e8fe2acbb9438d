/*
 * Success event holding a ProfileUpdatedEvent payload with a message; both come from the
 * constructor, and getEvent returns the stored reference unchanged.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ProfileUpdatedEvent;

public class ProfileUpdated extends SuccessEvent{

    private ProfileUpdatedEvent event;

    public ProfileUpdated(String message, ProfileUpdatedEvent event) {
        setMessage(message);
        this.event = event;
    }

    public ProfileUpdatedEvent getEvent() {
        return event;
    }

    public void setEvent(ProfileUpdatedEvent event) {
        this.event = event;
    }
}
