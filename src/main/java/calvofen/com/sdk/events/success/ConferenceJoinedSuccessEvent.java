/*
 * Adds nothing to BaseConferenceEvent: its type alone marks a join, and it carries the conference
 * id and alias as given.
 */
package calvofen.com.sdk.events.success;

/**
 * The conference was joined.
 */
public class ConferenceJoinedSuccessEvent extends BaseConferenceEvent {
    public ConferenceJoinedSuccessEvent(String conferenceId, String conferenceAlias) {
        super(conferenceId, conferenceAlias);
    }
}
