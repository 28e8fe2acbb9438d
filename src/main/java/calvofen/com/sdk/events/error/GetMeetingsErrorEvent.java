package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get meetings error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMeetingsErrorEvent extends ErrorEvent {

    public GetMeetingsErrorEvent(String message) {
        // The message is passed to BaseEvent unchanged.
        super(message);
    }
}
