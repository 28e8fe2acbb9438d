package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * The user has been updated.
 * <p>
 * Use this event to update your UI accordingly
 */
public class ConferenceUserUpdateEvent extends SuccessEvent {

    /**
     * The updated user; this event sets no message.
     */
    private DefaultConferenceUser user;

    /**
     * Keeps the caller's reference, so later changes to that user object show through getUser.
     */
    public ConferenceUserUpdateEvent(DefaultConferenceUser user) {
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
