package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The state of an external authentication (wire name "StateGeneratorEvent"). Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.STATE_GENERATOR)
public class ExternalAuthStateEvent extends Event {
    /**
     * Keeps getType and the registered type name on the same constant.
     */
    @Override
    public String getType() {
        return EventNames.STATE_GENERATOR;
    }
}
