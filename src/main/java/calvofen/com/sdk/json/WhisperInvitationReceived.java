package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The user was invited to a whisper. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.WHISPER_INVITATION_RECEIVED)
public class WhisperInvitationReceived extends Event {
    @Override
    public String getType() {
        return EventNames.WHISPER_INVITATION_RECEIVED;
    }
}
