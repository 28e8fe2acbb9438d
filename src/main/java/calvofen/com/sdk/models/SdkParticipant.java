package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.json.UserInfo;

/**
 * A participant as the server describes it:
 * {"userId", "status", "quality", "userInfo":{"name", "externalId", "avatarUrl"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SdkParticipant {
    private String userId;
    /**
     * Kept as the server's string; ConferenceUserStatus.fromString reads it, null for an unknown
     * name.
     */
    private String status;
    private String quality;
    /**
     * Null when the participant carries no "userInfo".
     */
    private UserInfo userInfo;

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getQuality() {
        return quality;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
