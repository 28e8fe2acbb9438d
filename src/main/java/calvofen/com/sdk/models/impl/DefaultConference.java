package calvofen.com.sdk.models.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calvofen.com.sdk.json.OwnConferenceCreated;
import calvofen.com.sdk.models.RecordingStatus;
import calvofen.com.sdk.models.abs.Conference;

/**
 * A conference as the SDK keeps it: id, alias, type and users, plus its recording state. Jackson
 * reads it from the server's {"conferenceId", "conferenceAlias", "conferenceType"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultConference extends Conference {
    private String conferenceId;
    private String conferenceAlias;
    /**
     * The wire string of a ConferenceType; ConferenceType.fromId reads it back, giving null for an
     * unknown string.
     */
    private String conferenceType;
    /**
     * Final and created here, so it is never null; users are added and removed through
     * getConferenceUsers().
     */
    private final List<DefaultConferenceUser> conferenceUsers = new ArrayList<>();
    /**
     * Nothing in this class sets it.
     */
    private DefaultUserProfile ownerProfile;
    private Date startRecordTimestamp;
    private RecordingStatus recordingStatus;
    private String recordingUser;
    private OwnConferenceCreated.ConferenceInfos conferenceInfos;

    /**
     * Jackson's constructor; every field but the user list starts null.
     */
    public DefaultConference() {
    }

    /**
     * Only the id is set; alias, type and recording state stay null and the user list starts
     * empty.
     */
    public DefaultConference(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public void setConferenceAlias(String conferenceAlias) {
        this.conferenceAlias = conferenceAlias;
    }

    /**
     * @return the wire string of the conference's ConferenceType, null when unknown
     */
    public String getConferenceType() {
        return conferenceType;
    }

    /**
     * @return the users, a list callers change in place
     */
    @Override
    @NonNull
    public List<DefaultConferenceUser> getConferenceUsers() {
        return conferenceUsers;
    }

    /**
     * @return the number of users the conference holds
     */
    public int getConferenceRoomSize() {
        // Counts every user in the list whatever its status, e.g. one LEFT and two ON_AIR give 3.
        return conferenceUsers.size();
    }

    /**
     * @return the first user with that id, null when there is none
     */
    @Nullable
    public DefaultConferenceUser findUserById(@Nullable String userId) {
        // A null id returns null without scanning.
        if (null != userId) {
            for (DefaultConferenceUser user : conferenceUsers) {
                // Calling equals on the given id means a listed user with a null id never matches.
                if (userId.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * @return the owner's profile, null when the owner is not known
     */
    @Nullable
    public DefaultUserProfile getOwnerProfile() {
        return ownerProfile;
    }

    @Nullable
    public Date getStartRecordTimestamp() {
        return startRecordTimestamp;
    }

    public void setStartRecordTimestamp(@Nullable Date startRecordTimestamp) {
        this.startRecordTimestamp = startRecordTimestamp;
    }

    public RecordingStatus getRecordingStatus() {
        return recordingStatus;
    }

    /**
     * Kept apart from the recording user and start time; setting one does not change the others.
     */
    public void setRecordingStatus(RecordingStatus recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    @Nullable
    public String getRecordingUser() {
        return recordingUser;
    }

    public void setRecordingUser(@Nullable String recordingUser) {
        this.recordingUser = recordingUser;
    }

    @Nullable
    public OwnConferenceCreated.ConferenceInfos getConferenceInfos() {
        return conferenceInfos;
    }

    public void setConferenceInfos(@Nullable OwnConferenceCreated.ConferenceInfos conferenceInfos) {
        this.conferenceInfos = conferenceInfos;
    }
}
