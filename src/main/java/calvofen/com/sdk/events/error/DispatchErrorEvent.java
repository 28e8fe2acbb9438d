package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent a dispatch error.
 *
 * @see ErrorEvent
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchErrorEvent extends ErrorEvent {

    /**
     * Create a dispatch error with a reason
     *
     * @param error the reason of the error
     */
    public DispatchErrorEvent(String error) {
        // Unknown JSON fields are ignored, so extra server fields do not make mapping fail.
        super(error);
    }

}
