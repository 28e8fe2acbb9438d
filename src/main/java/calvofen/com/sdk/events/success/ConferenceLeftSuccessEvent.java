package calvofen.com.sdk.events.success;

/**
 * The conference was left; it tells how many users stay in it.
 */
public class ConferenceLeftSuccessEvent extends BaseConferenceEvent {
    /**
     * How many users stay in the conference after this leave, stored as given without any check.
     */
    private final int leftInConference;

    public ConferenceLeftSuccessEvent(String conferenceId, String conferenceAlias, int leftInConference) {
        super(conferenceId, conferenceAlias);
        this.leftInConference = leftInConference;
    }

    public int getLeftInConference() {
        return leftInConference;
    }
}
