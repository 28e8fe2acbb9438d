/*
 * Success event holding an Iterable of DefaultConferenceUser, set once in the constructor with no
 * setter afterwards. The reference is stored as given, so getConferenceUsers returns the caller's
 * own object and iterating it reflects that object's current contents.
 */
package calvofen.com.sdk.events.success;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * ConferenceUsersInvitedEvent carries the users invited to the conference
 */
@SuppressWarnings("unused")
public class ConferenceUsersInvitedEvent extends SuccessEvent {

    private Iterable<DefaultConferenceUser> conferenceUsers;

    public ConferenceUsersInvitedEvent(@NonNull Iterable<DefaultConferenceUser> conferenceUsers) {
        this.conferenceUsers = conferenceUsers;
    }

    public Iterable<DefaultConferenceUser> getConferenceUsers() {
        return conferenceUsers;
    }
}
