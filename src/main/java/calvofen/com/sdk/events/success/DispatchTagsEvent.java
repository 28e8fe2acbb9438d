/*
 * Success event exposing a list of DefaultTag through a public field as well as a getter and
 * setter; the list starts null.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultTag;

public class DispatchTagsEvent extends SuccessEvent {

    public List<DefaultTag> tags;

    public List<DefaultTag> getTags() {
        return tags;
    }

    public void setTags(List<DefaultTag> tags) {
        this.tags = tags;
    }
}
