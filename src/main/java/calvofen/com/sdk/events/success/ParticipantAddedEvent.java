/*
 * Success event carrying the DefaultConferenceUser given at construction; no message is set here,
 * so whatever SuccessEvent's no-arg construction leaves stays in place.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ParticipantAddedEvent extends SuccessEvent{

    private DefaultConferenceUser user;

    public ParticipantAddedEvent(DefaultConferenceUser user) {
        this.user = user;
    }

    public DefaultConferenceUser getUser() {
        return user;
    }

    public void setUser(DefaultConferenceUser user) {
        this.user = user;
    }
}
