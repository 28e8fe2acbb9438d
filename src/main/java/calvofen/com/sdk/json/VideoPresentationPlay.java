package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A video presentation plays. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.VIDEO_PRESENTATION_PLAY)
public class VideoPresentationPlay extends Event {
    @Override
    public String getType() {
        return EventNames.VIDEO_PRESENTATION_PLAY;
    }
}
