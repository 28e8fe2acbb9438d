package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A profile update: the server event "UpdateProfile", also the body of IUserRService's
 * updateProfile. Nothing reads or sets its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.UPDATE_PROFILE)
public class UpdateProfileEvent extends Event {
    @Override
    public String getType() {
        return EventNames.UPDATE_PROFILE;
    }
}
