package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The answer of the start screen share call (see PeerOfferResponse).
 */
@JsonTypeName(EventNames.START_SCREENSHARE)
public class StartScreenSharingResponse extends PeerOfferResponse {
    @Override
    public String getType() {
        return EventNames.START_SCREENSHARE;
    }
}
