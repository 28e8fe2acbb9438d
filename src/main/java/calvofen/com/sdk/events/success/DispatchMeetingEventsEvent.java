/*
 * Success event pairing a list of DefaultMeetingEvent with a meeting id. Only the implicit default
 * constructor exists, so both fields stay null until their setters are called, and the two are set
 * independently of each other.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultMeetingEvent;

public class DispatchMeetingEventsEvent  extends SuccessEvent {

    private List<DefaultMeetingEvent> events;
    private String meetingId;

    public List<DefaultMeetingEvent> getEvents() {
        return events;
    }

    public void setEvents(List<DefaultMeetingEvent> events) {
        this.events = events;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingId() {
        return meetingId;
    }
}
