/*
 * Plain holder of a presence status string and its long timestamp. Unlike the classes around it,
 * it carries no @JsonIgnoreProperties annotation.
 */
package calvofen.com.sdk.models;

@SuppressWarnings("unused")
public class Presence {
    private long timestamp;
    private String presenceStatus;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPresenceStatus() {
        return presenceStatus;
    }

    public void setPresenceStatus(String presenceStatus) {
        this.presenceStatus = presenceStatus;
    }
}
