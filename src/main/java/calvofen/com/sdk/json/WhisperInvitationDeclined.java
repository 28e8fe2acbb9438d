package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A whisper invitation was declined. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.WHISPER_INVITATION_DECLINED)
public class WhisperInvitationDeclined extends Event {
    @Override
    public String getType() {
        return EventNames.WHISPER_INVITATION_DECLINED;
    }
}
