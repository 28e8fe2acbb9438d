/*
 * Mutable holder for a list of DefaultScheduleMeeting that extends no event class; the
 * package-private field starts null until setMeetings is called.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultScheduleMeeting;

public class DispatchScheduleEvent {

    List<DefaultScheduleMeeting> meetings;

    public List<DefaultScheduleMeeting> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<DefaultScheduleMeeting> meetings) {
        this.meetings = meetings;
    }
}
