/*
 * Carries a participant's status change from the server event; the getters hand out the raw
 * strings, null for any key the message lacked.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A participant's status changed: {"conferenceId", "userId", "status"}, status being a
 * ConferenceUserStatus name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.PARTICIPANT_UPDATED)
public class ParticipantUpdated extends Event {
    private String conferenceId;
    private String userId;
    /**
     * ConferenceUserStatus.fromString turns it into a constant, case ignored, or null for an
     * unknown name.
     */
    private String status;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getType() {
        return EventNames.PARTICIPANT_UPDATED;
    }
}
