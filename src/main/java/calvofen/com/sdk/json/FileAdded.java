/*
 * Pairs a message with a FileAddedEvent as a SuccessEvent; the constructor stores the message
 * through the inherited setter and keeps the event reference it is given.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.SuccessEvent;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileAdded extends SuccessEvent {
    private	FileAddedEvent event;

    public FileAdded(String	message,FileAddedEvent	event)	{
        this.setMessage(message);
        this.event =	event;
    }

    public FileAddedEvent getEvent() {
        return event;
    }

    public void setEvent(FileAddedEvent event) {
        this.event = event;
    }
}
