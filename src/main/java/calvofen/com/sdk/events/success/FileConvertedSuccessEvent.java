/*
 * Success event wrapping a FilePresentationConverted, set in the constructor and replaceable
 * through setFile; unlike FileConvertedEvent it sets no message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.FilePresentationConverted;

public class FileConvertedSuccessEvent extends SuccessEvent {

    private FilePresentationConverted file;

    public FileConvertedSuccessEvent(FilePresentationConverted file) {
        this.file = file;
    }

    public FilePresentationConverted getFile() {
        return file;
    }

    public void setFile(FilePresentationConverted file) {
        this.file = file;
    }
}
