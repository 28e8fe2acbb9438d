package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * A step of a conference's life, naming the conference by its id and alias.
 */
public abstract class BaseConferenceEvent extends SuccessEvent {
    private final String conferenceId;
    private final String conferenceAlias;

    /**
     * Either value may be null; nothing checks them.
     */
    protected BaseConferenceEvent(String conferenceId, String conferenceAlias) {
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
