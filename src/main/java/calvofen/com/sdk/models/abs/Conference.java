package calvofen.com.sdk.models.abs;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * A conference as the services hand it out: its users.
 */
public abstract class Conference {
    /**
     * DefaultConference returns its own list here, which callers change in place.
     */
    public abstract List<DefaultConferenceUser> getConferenceUsers();
}
