/*
 * Body holding a conference type string and a long offset. Jackson can build it through the empty
 * constructor, while the offset constructor presets the type to ConferenceType.STANDARD's value.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.models.ConferenceType;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SdkConferenceReplayBody {
    private String conferenceType;
    private long offset;

    /**
     * Leaves conferenceType null and offset 0 until the setters run.
     */
    public SdkConferenceReplayBody() {
    }

    public SdkConferenceReplayBody(long offset) {
        this.conferenceType = ConferenceType.STANDARD.value();
        this.offset = offset;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
