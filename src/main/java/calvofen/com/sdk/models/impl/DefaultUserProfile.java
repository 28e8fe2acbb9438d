package calvofen.com.sdk.models.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user's profile; only its user id is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultUserProfile {
    private String userId;

    /**
     * Jackson needs this no-argument constructor to build the profile from JSON.
     */
    public DefaultUserProfile() {
    }

    public DefaultUserProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
