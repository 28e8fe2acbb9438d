package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

import calvofen.com.sdk.json.Event;
import calvofen.com.sdk.json.EventNames;

/**
 * A conference's status changed (wire name "ConferenceStatusUpdated"). Nothing reads its fields,
 * so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONFERENCE_UPDATED)
public class ConferenceUpdated extends Event {
    @Override
    public String getType() {
        return EventNames.CONFERENCE_UPDATED;
    }
}
