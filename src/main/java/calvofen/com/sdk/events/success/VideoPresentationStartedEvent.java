/*
 * Wraps a VideoPresentationStarted payload, which Event builds from JSON whose type property is
 * VideoPresentationStarted. A status string is kept as the inherited SuccessEvent message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.VideoPresentationStarted;

public class VideoPresentationStartedEvent extends SuccessEvent {
    private VideoPresentationStarted event;

    public VideoPresentationStartedEvent(String status, VideoPresentationStarted event) {
        setMessage(status);
        this.event = event;
    }

    public VideoPresentationStarted getEvent() {
        return event;
    }

    public void setEvent(VideoPresentationStarted event) {
        this.event = event;
    }
}
