/*
 * Holds a conference's ids, timestamps, live flag, user id, type and participant list, filled from
 * JSON through the setters. Unknown keys are ignored, and only the live flag has a JSON key that
 * differs from its field name.
 */
package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeConference {

    /**
     * startTimestamp and conferenceTimestamp are two separate values; the setter for this one
     * names its parameter timestamp.
     */
    private long startTimestamp;
    private String conferenceId;
    private String conferenceAlias;
    /**
     * Null when the JSON has no participants key. The setter keeps the list reference it is given.
     */
    private List<SdkParticipant> participants;

    /**
     * The JSON key "isLive" fills the field live, which is read through isLive and written through
     * setLive.
     */
    @JsonProperty("isLive")
    private boolean live;

    private String userId;

    private long conferenceTimestamp;

    /**
     * Plain string with no base class to override; getType here only returns this field.
     */
    private String type;

    /**
     * Leaves every field at its default (null, 0 or false) until the setters run.
     */
    public SubscribeConference() {
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long timestamp) {
        this.startTimestamp = timestamp;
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

    public List<SdkParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<SdkParticipant> participants) {
        this.participants = participants;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getConferenceTimestamp() {
        return conferenceTimestamp;
    }

    public void setConferenceTimestamp(long conferenceTimestamp) {
        this.conferenceTimestamp = conferenceTimestamp;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
