/*
 * Plain holder for a conference alias and id, outside the SuccessEvent hierarchy; there are no
 * setters, so the values are fixed at construction.
 */
package calvofen.com.sdk.events.success;

public class ConferenceCreatingEvent {

    private String conferenceAlias;
    private String conferenceId;

    /**
     * Leaves both fields null.
     */
    public ConferenceCreatingEvent() {

    }

    public ConferenceCreatingEvent(String conferenceAlias, String conferenceId) {
        this();
        this.conferenceAlias = conferenceAlias;
        this.conferenceId = conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public String getConferenceId() {
        return conferenceId;
    }
}
