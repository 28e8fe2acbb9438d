package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A peer connection's status changed. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.PEER_CONNECTION_UPDATED)
public class PeerConnectionStatusUpdated extends Event {
    @Override
    public String getType() {
        return EventNames.PEER_CONNECTION_UPDATED;
    }
}
