package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get meeting by ID error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMeetingByIdErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public GetMeetingByIdErrorEvent(String message) {
        // Unknown JSON fields are ignored when this is mapped by Jackson.
        super(message);
    }

}
