/*
 * Success event carrying one DefaultMeeting, set in the constructor and replaceable through
 * setMeeting.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultMeeting;

public class DispatchMeetingByIdEvent extends SuccessEvent {
    private DefaultMeeting meeting;


    public DispatchMeetingByIdEvent(DefaultMeeting meeting)
    {
        // Runs the superclass no-argument constructor; no message is set here.
        super();

        this.meeting = meeting;
    }

    public DefaultMeeting getMeeting() {
        return meeting;
    }

    public void setMeeting(DefaultMeeting meeting) {
        this.meeting = meeting;
    }
}
