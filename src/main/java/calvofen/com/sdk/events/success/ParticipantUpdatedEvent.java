/*
 * Wraps a parsed ParticipantUpdated frame so it can be posted as a success event. Its getters read
 * straight through to the frame instead of copying its values.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ParticipantUpdated;

/**
 * Posts a ParticipantUpdated frame with the frame's text as message.
 */
public class ParticipantUpdatedEvent extends SuccessEvent {
    private final ParticipantUpdated event;

    public ParticipantUpdatedEvent(String message, ParticipantUpdated event) {
        super(message);
        this.event = event;
    }

    public ParticipantUpdated getEvent() {
        return event;
    }

    /**
     * Delegates to the wrapped frame, so event must be non-null whenever any of these three
     * getters is called.
     */
    public String getConfId() {
        return event.getConferenceId();
    }

    public String getUserId() {
        return event.getUserId();
    }

    public String getStatus() {
        return event.getStatus();
    }
}
