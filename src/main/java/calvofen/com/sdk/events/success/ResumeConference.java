/*
 * Holds a conference's participants, id, alias, quality, recording state and type, read from JSON
 * with unknown fields skipped. Each value is a plain field with a getter, and all of them except
 * the id and the alias also have a setter.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultParticipant;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResumeConference {
    /**
     * Stays null when it is never set, so callers should check before iterating.
     */
    private List<DefaultParticipant> participants;

    private String conferenceAlias;
    private String conferenceId;
    private String quality;

    /**
     * Recording values are kept as raw strings, and no parsing or validation happens here.
     */
    private String recordingStatus;
    private String recordingUser;
    /**
     * A primitive long, so it reads 0 rather than null when it is never set.
     */
    private long startRecordTimestamp;
    private String conferenceType;


    public List<DefaultParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<DefaultParticipant> participants) {
        this.participants = participants;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getRecordingStatus() {
        return recordingStatus;
    }

    public void setRecordingStatus(String recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    public String getRecordingUser() {
        return recordingUser;
    }

    public void setRecordingUser(String recordingUser) {
        this.recordingUser = recordingUser;
    }

    public long getStartRecordTimestamp() {
        return startRecordTimestamp;
    }

    public void setStartRecordTimestamp(long startRecordTimestamp) {
        this.startRecordTimestamp = startRecordTimestamp;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    /**
     * The conference id and alias have getters but no setters in this class.
     */
    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }
}
