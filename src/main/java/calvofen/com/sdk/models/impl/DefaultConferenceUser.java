package calvofen.com.sdk.models.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.abs.ConferenceUser;

/**
 * A user of a conference as the SDK keeps it. Jackson reads it from the server's participant
 * shape {"userId", "status", "quality", "userInfo":{…}}. The status is kept as the server's string;
 * getConferenceStatus() reads it as a ConferenceUserStatus (null for a name it does not know).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultConferenceUser extends ConferenceUser {
    /**
     * userId, device and profile are fixed at construction; only the fields below them change
     * afterwards.
     */
    private final String userId;
    private final String device;
    private final DefaultUserProfile profile;
    private UserInfo userInfo;
    private String status;
    private String quality;
    private boolean owner;
    private boolean muted;
    private boolean recordingOwner;

    public DefaultConferenceUser(String userId, String device) {
        // A user built this way has no user info until setUserInfo or updateIfNeeded supplies one.
        this(userId, device, null);
    }

    @JsonCreator
    public DefaultConferenceUser(@JsonProperty("userId") String userId,
                                 @JsonProperty("device") String device,
                                 @JsonProperty("userInfo") @Nullable UserInfo userInfo) {
        this.userId = userId;
        this.device = device;
        this.userInfo = userInfo;
        // The profile is built from userId alone and the final field is never replaced.
        profile = new DefaultUserProfile(userId);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }

    /**
     * @return the profile of this user, holding its user id
     */
    @NonNull
    @JsonIgnore
    public DefaultUserProfile getProfile() {
        return profile;
    }

    @Nullable
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Sets the name and avatar that are given and differ from the user info's (null leaves a
     * value as it is); a user without info gets one.
     *
     * @return true when something changed
     */
    public boolean updateIfNeeded(@Nullable String name, @Nullable String avatarUrl) {
        // Changed means given and different, e.g. name "Ann" over info named "Ann" is no change,
        // but over no info at all it is.
        final boolean nameChanged = null != name && (null == userInfo || !name.equals(userInfo.getName()));
        final boolean avatarChanged = null != avatarUrl && (null == userInfo || !avatarUrl.equals(userInfo.getAvatarUrl()));

        // The info must exist before the setters below; a call whose values are null or already
        // equal creates none.
        if (null == userInfo && (nameChanged || avatarChanged)) {
            userInfo = new UserInfo();
        }
        if (nameChanged) {
            userInfo.setName(name);
        }
        if (avatarChanged) {
            userInfo.setAvatarUrl(avatarUrl);
        }
        // False means userInfo was left exactly as it was, including staying null.
        return nameChanged || avatarChanged;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Nullable
    @JsonIgnore
    public ConferenceUserStatus getConferenceStatus() {
        // An unknown server string gives null here while getStatus() still returns that string.
        return ConferenceUserStatus.fromString(status);
    }

    @NonNull
    public DefaultConferenceUser setConferenceStatus(@Nullable ConferenceUserStatus status) {
        // Stores the constant's name, e.g. ON_AIR becomes "ON_AIR"; null clears the status.
        this.status = null != status ? status.name() : null;
        return this;
    }

    public String getQuality() {
        return quality;
    }

    @NonNull
    public DefaultConferenceUser setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public boolean isOwner() {
        return owner;
    }

    @NonNull
    public DefaultConferenceUser setIsOwner(boolean owner) {
        this.owner = owner;
        return this;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isRecordingOwner() {
        return recordingOwner;
    }

    public void setIsRecordingOwner(boolean recordingOwner) {
        this.recordingOwner = recordingOwner;
    }
}
