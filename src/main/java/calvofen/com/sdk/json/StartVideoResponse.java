package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The answer of the start video call (see PeerOfferResponse).
 */
@JsonTypeName(EventNames.START_VIDEO)
public class StartVideoResponse extends PeerOfferResponse {
    @Override
    public String getType() {
        return EventNames.START_VIDEO;
    }
}
