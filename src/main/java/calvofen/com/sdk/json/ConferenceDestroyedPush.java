/*
 * Reads the conference-destroyed push, and a frame without conferenceId leaves the field null.
 * getType returns the same constant as @JsonTypeName, so the two must change together.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The conference was destroyed: {"conferenceId"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONFERENCE_DESTROYED)
public class ConferenceDestroyedPush extends Event {
    private String conferenceId;

    public String getConferenceId() {
        return conferenceId;
    }

    @Override
    public String getType() {
        return EventNames.CONFERENCE_DESTROYED;
    }
}
