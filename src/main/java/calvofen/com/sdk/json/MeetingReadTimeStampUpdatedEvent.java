package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A meeting's read time stamp moved. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.MEET_READ_TIMESTAMP_UPDATED)
public class MeetingReadTimeStampUpdatedEvent extends Event {
    /**
     * Keeps getType and the registered type name on the same constant.
     */
    @Override
    public String getType() {
        return EventNames.MEET_READ_TIMESTAMP_UPDATED;
    }
}
