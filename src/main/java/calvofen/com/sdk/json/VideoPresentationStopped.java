package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A video presentation stopped. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.VIDEO_PRESENTATION_STOPPED)
public class VideoPresentationStopped extends Event {
    @Override
    public String getType() {
        return EventNames.VIDEO_PRESENTATION_STOPPED;
    }
}
