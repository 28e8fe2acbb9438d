/*
 * An Event subtype carrying one boolean typing flag, bound by Jackson to the TypingDetection type
 * id.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.TYPING_DETECTION)
public class TypingDetection extends Event {
    private boolean typing;

    /**
     * The getter is named getTyping, not isTyping; Jackson still maps it to the property typing.
     */
    public boolean getTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    /**
     * With no argument, typing keeps the boolean default, false.
     */
    public TypingDetection(){

    }

    public TypingDetection(boolean isTyping) {
        typing = isTyping;
    }

    @Override
    public String getType() {
        return EventNames.TYPING_DETECTION;
    }
}
