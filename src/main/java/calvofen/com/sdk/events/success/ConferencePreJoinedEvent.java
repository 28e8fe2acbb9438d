package calvofen.com.sdk.events.success;

/**
 * The join of the conference starts.
 */
public class ConferencePreJoinedEvent extends BaseConferenceEvent {
    /**
     * Carries only the conference's id and alias, passed up unchanged.
     */
    public ConferencePreJoinedEvent(String conferenceId, String conferenceAlias) {
        super(conferenceId, conferenceAlias);
    }
}
