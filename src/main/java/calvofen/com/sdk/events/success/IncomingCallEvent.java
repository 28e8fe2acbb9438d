/*
 * Holds a conference id fixed at construction; the no-arg form leaves it null, and no setter
 * changes it later.
 */
package calvofen.com.sdk.events.success;

public class IncomingCallEvent {

    public IncomingCallEvent() {
    }

    public IncomingCallEvent(String conferenceId) {
        this();
        this.conferenceId = conferenceId;
    }

    private String conferenceId;

    public String getConferenceId() {
        return conferenceId;
    }
}
