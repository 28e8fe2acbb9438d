/*
 * Carries a VideoPresentationSeek payload, which Event deserializes from JSON whose type property
 * is VideoPresentationSeek. A status string is stored as the inherited SuccessEvent message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.VideoPresentationSeek;

public class VideoPresentationSeekEvent extends SuccessEvent {
    private VideoPresentationSeek event;

    public VideoPresentationSeekEvent(String status, VideoPresentationSeek event) {
        setMessage(status);
        this.event = event;
    }

    public VideoPresentationSeek getEvent() {
        return event;
    }

    public void setEvent(VideoPresentationSeek event) {
        this.event = event;
    }
}
