package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the get external params error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetExternalParamsErrorEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public GetExternalParamsErrorEvent(String message) {
        // Unknown JSON fields are ignored when this is mapped by Jackson.
        super(message);
    }

}
