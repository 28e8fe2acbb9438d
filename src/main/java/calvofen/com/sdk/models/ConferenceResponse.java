/*
 * Holds the conference id, alias and isNew flag read from JSON. The @JsonProperty names on the
 * fields set which JSON keys fill them, and keys not listed are ignored.
 */
package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConferenceResponse {

    /**
     * The JSON key conferenceId fills the shorter field confId, and conferenceAlias fills
     * confAlias.
     */
    @JsonProperty("conferenceId")
    private String confId;

    @JsonProperty("conferenceAlias")
    private String confAlias;

    /**
     * The JSON key is "isNew" while the accessors are named isNew and setNew.
     */
    @JsonProperty("isNew")
    private boolean isNew;

    public ConferenceResponse() {
    }

    public String getConfAlias() {
        return confAlias;
    }

    public void setConfAlias(String confAlias) {
        this.confAlias = confAlias;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
