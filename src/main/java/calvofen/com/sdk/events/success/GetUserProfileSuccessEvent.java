/*
 * Maps each user profile to its presence, read from the JSON "profiles" key, with unknown fields
 * ignored; it does not extend SuccessEvent.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import calvofen.com.sdk.models.Presence;
import calvofen.com.sdk.models.impl.DefaultUserProfile;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserProfileSuccessEvent {
    @JsonProperty("profiles")
    Map<DefaultUserProfile, Presence> users;

    /**
     * Returns the whole profile-to-presence map held in users, not a single entry.
     */
    public Map<DefaultUserProfile, Presence> getUser() {
        return users;
    }

    public void setUsers(Map<DefaultUserProfile, Presence> users) {
        this.users = users;
    }
}
