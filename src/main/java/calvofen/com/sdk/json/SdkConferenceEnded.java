package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A conference created for the SDK ended. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.SDK_CONFERENCE_ENDED)
public class SdkConferenceEnded extends Event {
    @Override
    public String getType() {
        return EventNames.SDK_CONFERENCE_ENDED;
    }
}
