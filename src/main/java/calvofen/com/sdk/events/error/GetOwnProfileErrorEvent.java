/*
 * Error event whose message goes to ErrorEvent; Jackson skips unknown JSON properties instead of
 * failing when deserializing it.
 */
package calvofen.com.sdk.events.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.ErrorEvent;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOwnProfileErrorEvent extends ErrorEvent {


    public GetOwnProfileErrorEvent(String message) {
        super(message);
    }
}
