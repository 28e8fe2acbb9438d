/*
 * Success event pairing a message with a FilePresentationUpdated payload; the message goes to the
 * inherited setMessage, the payload to this class's field, readable through getEvent and
 * replaceable through setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.FilePresentationUpdated;

public class FilePresentationUpdatedEvent extends SuccessEvent {

    private FilePresentationUpdated event;

    public FilePresentationUpdatedEvent(String message, FilePresentationUpdated event) {
        setMessage(message);

        this.event = event;
    }

    public FilePresentationUpdated getEvent() {
        return event;
    }

    public void setEvent(FilePresentationUpdated event) {
        this.event = event;
    }
}
