package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The session description of an offer: {"type", "sdp"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferDescription {
    private String type;
    /**
     * Null when the description has no "sdp".
     */
    private String sdp;

    public String getType() {
        return type;
    }

    public String getSdp() {
        return sdp;
    }
}
