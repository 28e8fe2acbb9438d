/*
 * Success event pairing a message with a FilePresentationStarted payload; the message goes to the
 * inherited setMessage, the payload to this class's field, readable through getEvent and
 * replaceable through setEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.FilePresentationStarted;

public class FilePresentationStartedEvent extends SuccessEvent {

    private FilePresentationStarted event;

    public FilePresentationStartedEvent(String message, FilePresentationStarted event) {
        setMessage(message);

        this.event = event;
    }

    public FilePresentationStarted getEvent() {
        return event;
    }

    public void setEvent(FilePresentationStarted event) {
        this.event = event;
    }
}
