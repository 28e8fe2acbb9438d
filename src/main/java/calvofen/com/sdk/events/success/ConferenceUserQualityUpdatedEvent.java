package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
* The user quality has been updated.
* 
* Use this event to inform the user of its quality
*/
public class ConferenceUserQualityUpdatedEvent extends SuccessEvent {

    /**
     * The user whose quality changed; no message is set on this event.
     */
    private DefaultConferenceUser user;

    /**
     * Stores the user reference as given, with no null check.
     */
    public ConferenceUserQualityUpdatedEvent(DefaultConferenceUser user) {
        this.user = user;
    }

    public DefaultConferenceUser getUser() {
        return user;
    }

    /**
     * Replaces the user this event reports.
     */
    public void setUser(DefaultConferenceUser user) {
        this.user = user;
    }
}
