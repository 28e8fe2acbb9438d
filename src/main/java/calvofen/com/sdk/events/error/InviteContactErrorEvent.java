package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the invite contacts error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteContactErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public InviteContactErrorEvent(String message) {
        // Unknown JSON fields are ignored when this is mapped by Jackson.
        super(message);
    }

}
