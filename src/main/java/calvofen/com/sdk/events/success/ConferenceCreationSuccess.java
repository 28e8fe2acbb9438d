package calvofen.com.sdk.events.success;

/**
 * The conference was created or found, before it is joined.
 */
public class ConferenceCreationSuccess extends BaseConferenceEvent {
    /**
     * Both the id and the alias are known here, before the join.
     */
    public ConferenceCreationSuccess(String conferenceId, String conferenceAlias) {
        super(conferenceId, conferenceAlias);
    }
}
