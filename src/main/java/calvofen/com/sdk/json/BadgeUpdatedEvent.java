/*
 * Event subtype carrying one meeting value, read from the JSON property MEETING. getType returns
 * BadgeCounterUpdatedEvent, the same name used by @JsonTypeName and by Event's subtype table.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("BadgeCounterUpdatedEvent")
public class BadgeUpdatedEvent extends Event{

    @JsonProperty("MEETING")
    private String meeting;

    public String getMeeting() {
        return meeting;
    }

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }

    /**
     * Returning the registered type name keeps getType in agreement with the name Jackson used to
     * select this class.
     */
    @Override
    public String getType() {
        return "BadgeCounterUpdatedEvent";
    }
}
