/*
 * Success event pairing a message with a FilePresentationStopped payload; the message goes to the
 * inherited setMessage, the payload to this class's field, readable through getEvent and
 * replaceable through setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.FilePresentationStopped;

public class FilePresentationStoppedEvent extends SuccessEvent {

    private FilePresentationStopped event;

    public FilePresentationStoppedEvent(String message, FilePresentationStopped event) {
        setMessage(message);

        this.event = event;
    }

    public FilePresentationStopped getEvent() {
        return event;
    }

    public void setEvent(FilePresentationStopped event) {
        this.event = event;
    }
}
