/*
 * Success event pairing a message with a FileConverted payload, both set by the constructor;
 * setEvent can replace the payload and getEvent returns the current one.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.FileConverted;

public class FileConvertedEvent extends SuccessEvent {

    private FileConverted event;

    public FileConvertedEvent(String message, FileConverted event) {
        setMessage(message);

        this.event = event;
    }

    public FileConverted getEvent() {
        return event;
    }

    public void setEvent(FileConverted event) {
        this.event = event;
    }
}
