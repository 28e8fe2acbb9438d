/*
 * Checks that every subtype registered on Event through JsonSubTypes is deserialized into its own
 * class from a frame that has only its type name. It also checks that getType() echoes the frame's
 * type field.
 */
package calvofen.com.sdk.json;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class EventJsonTest {
    private final ObjectMapper mapper = new ObjectMapper();

    /** Reads a server frame (quotes written ') as an Event, checking that getType() is its type. */
    private Event read(String frame) throws Exception {
        // Frames are written with single quotes for readability and turned into JSON double quotes
        // before parsing.
        final String text = frame.replace('\'', '"');
        final Event event = mapper.readValue(text, Event.class);
        assertEquals(mapper.readTree(text).get("type").asText(), event.getType());
        return event;
    }

    @Test
    public void readsEveryRegisteredTypeWithItsOwnClass() throws Exception {
        // Reads the list from the annotation itself, so any subtype added to it is covered without
        // changing the test.
        for (JsonSubTypes.Type type : Event.class.getAnnotation(JsonSubTypes.class).value()) {
            assertEquals(type.value(), read("{'type':'" + type.name() + "'}").getClass());
        }
    }
}
