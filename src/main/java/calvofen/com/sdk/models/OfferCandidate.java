/*
 * Holds one candidate as a mid, an m-line index and an sdp string. It maps the JSON key
 * mline_index to the field mLine, and ignores unknown keys.
 */
package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferCandidate {

    private String mid;

    /**
     * Stored as a String, so a numeric JSON value arrives as its text form; the accessors keep the
     * lower-case m in getmLine and setmLine.
     */
    @JsonProperty("mline_index")
    private String mLine;
    private String sdp;

    public OfferCandidate() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getmLine() {
        return mLine;
    }

    public void setmLine(String mLine) {
        this.mLine = mLine;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }
}
