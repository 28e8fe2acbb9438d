/*
 * An Event subtype with no payload; the OWN_USER_SWITCH constant supplies both its Jackson type
 * name and its getType value.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_USER_SWITCH)
public class OwnConferenceUserSwitch extends Event {

    @Override
    public String getType() {
        return EventNames.OWN_USER_SWITCH;
    }
}
