package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The answer of the stop screen share call (see PeerOfferResponse).
 */
@JsonTypeName(EventNames.STOP_SCREENSHARE)
public class StopScreenSharingResponse extends PeerOfferResponse {
    @Override
    public String getType() {
        return EventNames.STOP_SCREENSHARE;
    }
}
