package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A contact was removed from the user's list. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_CONTACT_REMOVED)
public class OwnContactRemovedEvent extends Event {
    @Override
    public String getType() {
        return EventNames.OWN_CONTACT_REMOVED;
    }
}
