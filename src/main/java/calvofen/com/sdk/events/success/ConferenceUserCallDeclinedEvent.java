/*
 * Holds another user's decline of a conference call. All three values are set once in the
 * constructor and are only read back after that.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * Another user declined the call of a conference.
 */
public class ConferenceUserCallDeclinedEvent extends SuccessEvent {
    private final String conferenceId;
    private final String userId;
    /**
     * The status text is kept as passed in; this class neither checks nor interprets it.
     */
    private final String status;

    public ConferenceUserCallDeclinedEvent(String conferenceId, String userId, String status) {
        this.conferenceId = conferenceId;
        this.userId = userId;
        this.status = status;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }
}
