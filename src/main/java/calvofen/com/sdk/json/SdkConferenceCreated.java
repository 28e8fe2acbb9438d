package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A conference was created for the SDK. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.SDK_CONFERENCE_CREATED)
public class SdkConferenceCreated extends Event {
    @Override
    public String getType() {
        return EventNames.SDK_CONFERENCE_CREATED;
    }
}
