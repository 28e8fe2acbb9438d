package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The answer of the stop video call (see PeerOfferResponse).
 */
@JsonTypeName(EventNames.STOP_VIDEO)
public class StopVideoResponse extends PeerOfferResponse {
    @Override
    public String getType() {
        return EventNames.STOP_VIDEO;
    }
}
