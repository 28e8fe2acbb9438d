/*
 * Pairs a message with a FileDeletedEvent as a SuccessEvent; the constructor sets the message
 * through the inherited setter and keeps the event reference it is given.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.SuccessEvent;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileDeleted extends SuccessEvent {
    private FileDeletedEvent event;

    public FileDeleted(String message,FileDeletedEvent event) {
        this.setMessage(message);
        this.event = event;
    }

    public FileDeletedEvent getEvent() {
        return event;
    }

    public void setEvent(FileDeletedEvent event) {
        this.event = event;
    }
}
