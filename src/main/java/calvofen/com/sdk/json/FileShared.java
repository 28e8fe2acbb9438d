/*
 * Pairs a message with a FileSharedEvent as a SuccessEvent; the constructor stores the message
 * through the inherited setter and keeps the event reference it is given.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import calvofen.com.sdk.events.SuccessEvent;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileShared extends SuccessEvent {
    private FileSharedEvent event;

    public FileShared(String message,FileSharedEvent event) {
        this.setMessage(message);
        this.event = event;
    }

    public FileSharedEvent getEvent() {
        return event;
    }

    public void setEvent(FileSharedEvent event) {
        this.event = event;
    }
}
