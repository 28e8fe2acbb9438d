/*
 * Holds the result of a decline request for one conference. A false success marks a failed
 * decline, and conferenceId tells which conference it was for.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * The outcome of declining a conference's call.
 */
public class DeclineConferenceResultEvent extends SuccessEvent {
    private final String conferenceId;
    private final boolean success;

    public DeclineConferenceResultEvent(String conferenceId, boolean success) {
        this.conferenceId = conferenceId;
        this.success = success;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public boolean isSuccess() {
        return success;
    }
}
