package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A video presentation moved to another time. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.VIDEO_PRESENTATION_SEEK)
public class VideoPresentationSeek extends Event {
    @Override
    public String getType() {
        return EventNames.VIDEO_PRESENTATION_SEEK;
    }
}
