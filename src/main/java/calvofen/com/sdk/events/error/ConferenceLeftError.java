/*
 * Carries the id and alias of the conference whose leave failed, next to the message passed to
 * ErrorEvent. Both values are stored as given, so either may be null if the caller passed none.
 */
package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * Leaving the conference failed, with a description of why.
 */
public class ConferenceLeftError extends ErrorEvent {
    private final String conferenceId;
    private final String conferenceAlias;

    public ConferenceLeftError(String conferenceId, String conferenceAlias, String message) {
        super(message);
        this.conferenceId = conferenceId;
        this.conferenceAlias = conferenceAlias;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }
}
