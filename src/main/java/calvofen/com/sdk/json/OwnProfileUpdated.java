package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The user's own profile changed. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_PROFILE_UPDATED)
public class OwnProfileUpdated extends Event {
    @Override
    public String getType() {
        return EventNames.OWN_PROFILE_UPDATED;
    }
}
