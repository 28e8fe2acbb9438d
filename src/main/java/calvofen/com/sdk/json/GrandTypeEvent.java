package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the token request: the OAuth grant type.
 */
public class GrandTypeEvent {
    /**
     * Written as "grant_type", the OAuth form name, not "grantType".
     */
    @JsonProperty("grant_type")
    private String grantType;

    /**
     * Lets Jackson build it when reading.
     */
    public GrandTypeEvent() {
    }

    public GrandTypeEvent(String grantType) {
        this.grantType = grantType;
    }

    public String getGrantType() {
        return grantType;
    }
}
