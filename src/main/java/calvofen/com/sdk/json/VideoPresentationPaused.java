package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A video presentation paused (wire name "VideoPresentationPause"). Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.VIDEO_PRESENTATION_PAUSED)
public class VideoPresentationPaused extends Event {
    @Override
    public String getType() {
        return EventNames.VIDEO_PRESENTATION_PAUSED;
    }
}
