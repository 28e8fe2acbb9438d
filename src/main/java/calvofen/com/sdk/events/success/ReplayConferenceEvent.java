/*
 * Plain bean with one conference id, which stays null until setConferenceId is called.
 */
package calvofen.com.sdk.events.success;

public class ReplayConferenceEvent {

    private String conferenceId;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
