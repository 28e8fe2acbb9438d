/*
 * An Event subtype with no payload fields; the same EventNames constant supplies its Jackson type
 * name and its getType value.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.FILE_PRESENTATION_STOP)
public class FilePresentationStop extends Event {
    @Override
    public String getType() {
        return EventNames.FILE_PRESENTATION_STOP;
    }
}
