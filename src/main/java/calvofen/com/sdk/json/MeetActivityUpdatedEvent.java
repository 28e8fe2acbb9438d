/*
 * An Event subtype registered with Jackson under the MeetActivityUpdatedEvent id, carrying one
 * DefaultScheduleMeeting under the JSON property scheduledConference; unknown fields in the input
 * are ignored.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

import calvofen.com.sdk.models.impl.DefaultScheduleMeeting;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.MEET_ACTIVITY_UPDATED)
public class MeetActivityUpdatedEvent extends Event {
    /**
     * Null until Jackson or the setter fills it, since the constructor does not set it.
     */
    private DefaultScheduleMeeting scheduledConference;

    public MeetActivityUpdatedEvent() {
        super();
    }

    public DefaultScheduleMeeting getScheduledConference() {
        return scheduledConference;
    }

    public void setScheduledConference(DefaultScheduleMeeting scheduledConference) {
        this.scheduledConference = scheduledConference;
    }

    @Override
    public String getType() {
        return EventNames.MEET_ACTIVITY_UPDATED;
    }
}
