/*
 * Reads a participant-added push into six string fields, each null when the frame leaves it out,
 * and skips unknown keys. There are no setters, so the object is read-only after parsing.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A user joined (wire name "ParticipantAdded"): {"conferenceId", "userId", "name", "externalId",
 * "avatarUrl", "status"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.PARTICIPANT_ADDED)
public class ConferenceUserAdded extends Event {
    private String conferenceId;
    private String userId;
    private String name;
    private String externalId;
    private String avatarUrl;
    /**
     * The status is kept as raw text and is not checked against any fixed set.
     */
    private String status;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getType() {
        return EventNames.PARTICIPANT_ADDED;
    }
}
