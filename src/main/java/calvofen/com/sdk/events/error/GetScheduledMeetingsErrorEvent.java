package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get scheduled meetings error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetScheduledMeetingsErrorEvent extends ErrorEvent {

    public GetScheduledMeetingsErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }

}
