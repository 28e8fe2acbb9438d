package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A message to a conference's participants. Sent as {"type":"BroadcastEvent", "message"}; pushed
 * by the server with the sender: {"conferenceId", "userId", "message"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeName(EventNames.BROADCAST_EVENT)
public class BroadcastEvent extends Event {
    private String conferenceId;
    private String userId;
    private String message;

    /**
     * Used by Jackson when reading a pushed event.
     */
    public BroadcastEvent() {
    }

    /**
     * For sending: only message is set, and NON_NULL drops the null conferenceId and userId from
     * the output.
     */
    public BroadcastEvent(String message) {
        this.message = message;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getType() {
        return EventNames.BROADCAST_EVENT;
    }
}
