/*
 * Plain holder, outside the SuccessEvent hierarchy, for one DefaultMeeting set through setMeeting.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.models.impl.DefaultMeeting;

public class GetMeetingByIdSuccessEvent {
    DefaultMeeting meeting;

    public DefaultMeeting getMeeting() {
        return meeting;
    }

    public void setMeeting(DefaultMeeting meeting) {
        this.meeting = meeting;
    }
}
