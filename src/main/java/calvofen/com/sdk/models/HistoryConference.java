package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One join or leave seen in a conference, an item of the history call's answer:
 * {"conferenceId", "conferenceAlias", "userId", "timestamp"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryConference {
    private String conferenceId;
    private String conferenceAlias;
    private String userId;
    /**
     * A primitive long, so an item without "timestamp" reads as 0, never null.
     */
    private long timestamp;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public String getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
