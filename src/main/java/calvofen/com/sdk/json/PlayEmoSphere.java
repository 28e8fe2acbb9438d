package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * An emosphere is to be played. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.PLAY_EMO_SPHERE)
public class PlayEmoSphere extends Event {
    @Override
    public String getType() {
        return EventNames.PLAY_EMO_SPHERE;
    }
}
