package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The user was logged out. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.USER_LOG_OUT)
public class UserLogoutEvent extends Event {
    @Override
    public String getType() {
        return EventNames.USER_LOG_OUT;
    }
}
