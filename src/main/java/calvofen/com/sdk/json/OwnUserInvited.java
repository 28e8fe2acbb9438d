package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The user invited someone. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_USER_INVITED)
public class OwnUserInvited extends Event {
    @Override
    public String getType() {
        return EventNames.OWN_USER_INVITED;
    }
}
