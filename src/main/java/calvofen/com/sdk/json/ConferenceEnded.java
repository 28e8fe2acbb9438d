/*
 * Reads the conference-ended push into one field. Unknown keys are skipped, and a missing
 * conferenceId stays null. Keep getType and @JsonTypeName on the same constant.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The conference ended (wire name "ConferenceEndedEvent"): {"conferenceId"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONFERENCE_ENDED)
public class ConferenceEnded extends Event {
    private String conferenceId;

    public String getConferenceId() {
        return conferenceId;
    }

    @Override
    public String getType() {
        return EventNames.CONFERENCE_ENDED;
    }
}
