/*
 * Carries a list of scheduled meetings read from JSON as a success event, and unknown JSON fields
 * are skipped instead of failing the read.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultScheduleMeeting;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetScheduledSuccessMeetings extends SuccessEvent {
    /**
     * Jackson fills this from the "scheduledConferences" key, and it stays null when that key is
     * absent.
     */
    @JsonProperty("scheduledConferences")
    public List<DefaultScheduleMeeting> meetings;

    public List<DefaultScheduleMeeting> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<DefaultScheduleMeeting> meetings) {
        this.meetings = meetings;
    }
}
