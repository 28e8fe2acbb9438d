package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * The user has left the conference
 * <p>
 * Use this event to update your UI accordingly
 */
public class ConferenceUserLeftEvent extends SuccessEvent {

    /**
     * The user who left; this event sets no message.
     */
    private DefaultConferenceUser user;

    /**
     * Stores the user as given, with no null check.
     */
    public ConferenceUserLeftEvent(DefaultConferenceUser user) {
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
