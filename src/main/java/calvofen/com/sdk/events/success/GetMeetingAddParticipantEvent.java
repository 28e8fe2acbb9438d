/*
 * Success event with one DefaultMeeting that starts null and is set only through setMeeting, since
 * no constructor takes it.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultMeeting;

public class GetMeetingAddParticipantEvent extends SuccessEvent {
    private DefaultMeeting meeting;

    public DefaultMeeting getMeeting() {
        return meeting;
    }

    public void setMeeting(DefaultMeeting meeting) {
        this.meeting = meeting;
    }
}
