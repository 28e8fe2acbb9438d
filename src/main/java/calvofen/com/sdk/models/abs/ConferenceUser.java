package calvofen.com.sdk.models.abs;

/**
 * A user of a conference as the services hand it out: its id.
 */
public abstract class ConferenceUser {
    /**
     * The id that DefaultConference.findUserById compares against.
     */
    public abstract String getUserId();
}
