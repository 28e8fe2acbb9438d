package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import calvofen.com.sdk.models.OfferCandidate;
import calvofen.com.sdk.models.OfferDescription;

/**
 * The answer of the video and screen share calls, a new offer for the user's peer connection:
 * {"userId", "description":{"type", "sdp"}, "candidates":[{"mid", "mline_index", "sdp"}…]}.
 * It carries no "type" (Retrofit reads it as it is); read as an Event it still takes its "type".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public abstract class PeerOfferResponse extends Event {
    private String userId;
    /**
     * Null when the answer has no "description".
     */
    private OfferDescription description;
    /**
     * No default list, so this is null rather than empty when the answer lacks "candidates";
     * callers must check before iterating.
     */
    private List<OfferCandidate> candidates;

    public String getUserId() {
        return userId;
    }

    public OfferDescription getDescription() {
        return description;
    }

    public List<OfferCandidate> getCandidates() {
        return candidates;
    }
}
