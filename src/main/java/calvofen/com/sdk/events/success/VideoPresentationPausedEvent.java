/*
 * Wraps a VideoPresentationPaused payload with a status string kept as the SuccessEvent message.
 * Event builds that payload from JSON whose type name is VideoPresentationPause, not
 * VideoPresentationPaused.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.VideoPresentationPaused;

public class VideoPresentationPausedEvent extends SuccessEvent {
    private VideoPresentationPaused event;

    public VideoPresentationPausedEvent(String status, VideoPresentationPaused event) {
        setMessage(status);
        this.event = event;
    }

    public VideoPresentationPaused getEvent() {
        return event;
    }

    public void setEvent(VideoPresentationPaused event) {
        this.event = event;
    }
}
