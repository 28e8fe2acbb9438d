/*
 * Holds the tag list parsed from a JSON "tags" key, with unknown fields skipped; unlike most
 * events here it does not extend SuccessEvent.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultTag;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTagsSuccessEvent {
    @JsonProperty("tags")
    public List<DefaultTag> tags;

    /**
     * Returns the stored list reference itself, not a copy.
     */
    public List<DefaultTag> getTags() {
        return tags;
    }

    public void setTags(List<DefaultTag> tags) {
        this.tags = tags;
    }
}
