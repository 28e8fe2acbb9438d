/*
 * Carries a recording start or stop from the server event: the conference, the user who changed
 * it, the new status and when.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A conference's recording started or stopped (wire name "RecordingStatusUpdated"):
 * {"conferenceId", "userId", "recordingStatus" (a RecordingStatus name), "timeStamp"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.RECORDING_STATUS_UPDATE)
public class RecordingStatusUpdateEvent extends Event {
    private String conferenceId;
    private String userId;
    /**
     * Kept as the server's string, expected to be a RecordingStatus name; nothing here converts or
     * checks it.
     */
    private String recordingStatus;
    /**
     * A primitive long, so a missing key leaves 0 rather than null.
     */
    private long timeStamp;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRecordingStatus() {
        return recordingStatus;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getType() {
        return EventNames.RECORDING_STATUS_UPDATE;
    }
}
