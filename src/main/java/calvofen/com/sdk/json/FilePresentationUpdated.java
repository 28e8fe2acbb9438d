package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A file presentation's page changed. Nothing reads its fields, so it only names its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.FILE_PRESENTATION_UPDATED)
public class FilePresentationUpdated extends Event {
    /**
     * Keeps getType and the registered type name on the same constant.
     */
    @Override
    public String getType() {
        return EventNames.FILE_PRESENTATION_UPDATED;
    }
}
