package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A contact's profile changed. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONTACT_PROFILE_UPDATED)
public class ProfileUpdatedEvent extends Event {
    @Override
    public String getType() {
        return EventNames.CONTACT_PROFILE_UPDATED;
    }
}
