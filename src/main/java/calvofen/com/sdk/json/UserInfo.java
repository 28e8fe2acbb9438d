/*
 * Holds a user's display data and the login device's details as plain mutable properties, read or
 * written as JSON with unknown keys ignored; any field can be null.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.networking.DeviceType;

/**
 * Who the user is for the host app (name, external id, avatar), and the device it logs in from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    private String name;
    private String externalId;
    private String avatarUrl;
    private String deviceIdentifier;
    private String devicePushToken;
    private DeviceType deviceType;

    /**
     * Lets Jackson build an empty object and fill it through the setters.
     */
    public UserInfo() {
    }

    /**
     * Fills only the identity fields; device identifier, push token and device type stay null
     * until set.
     */
    public UserInfo(String name, String externalId, String avatarUrl) {
        this.name = name;
        this.externalId = externalId;
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * DefaultConferenceUser.updateIfNeeded calls this, and setAvatarUrl, only with a non-null
     * value that differs from the current one.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDevicePushToken() {
        return devicePushToken;
    }

    public void setDevicePushToken(String devicePushToken) {
        this.devicePushToken = devicePushToken;
    }

    /**
     * Null until set or read from JSON.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
