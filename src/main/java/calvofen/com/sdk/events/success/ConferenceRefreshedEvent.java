package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * The outcome of inviting one user, named by its external id, to a conference.
 */
public class ConferenceRefreshedEvent extends SuccessEvent {
    private final String conferenceId;
    private final String externalId;
    /**
     * Covers the invite of this one external id only; false means that invite failed.
     */
    private final boolean success;

    /**
     * Argument order is conference id, then the invited user's external id, then the outcome.
     */
    public ConferenceRefreshedEvent(String conferenceId, String externalId, boolean success) {
        this.conferenceId = conferenceId;
        this.externalId = externalId;
        this.success = success;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean isSuccess() {
        return success;
    }
}
