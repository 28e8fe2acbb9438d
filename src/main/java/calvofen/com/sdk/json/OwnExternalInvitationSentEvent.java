package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The user's invitations to external people were sent. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_EXTERNAL_INVITATION)
public class OwnExternalInvitationSentEvent extends Event {
    @Override
    public String getType() {
        return EventNames.OWN_EXTERNAL_INVITATION;
    }
}
