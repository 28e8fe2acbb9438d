package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A user left a whisper. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.WHISPER_LEFT)
public class WhisperLeft extends Event {
    @Override
    public String getType() {
        return EventNames.WHISPER_LEFT;
    }
}
