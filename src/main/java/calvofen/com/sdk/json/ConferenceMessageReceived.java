package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A message was received in a conference. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONFERENCE_MESSAGE_RECEIVED)
public class ConferenceMessageReceived extends Event {
    /**
     * Keeps getType and the registered type name on the same constant.
     */
    @Override
    public String getType() {
        return EventNames.CONFERENCE_MESSAGE_RECEIVED;
    }
}
