/*
 * Holds one parsed user profile with unknown JSON fields skipped; Jackson binds it as property
 * "user" through getUser and setUser.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.models.impl.DefaultUserProfile;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OwnProfileSuccessEvent {

    DefaultUserProfile user;

    public DefaultUserProfile getUser() {
        return user;
    }

    public void setUser(DefaultUserProfile user) {
        this.user = user;
    }
}
