/*
 * Wraps a VideoPresentationStopped payload, which Event builds from JSON whose type property is
 * VideoPresentationStopped. A status string is kept as the inherited SuccessEvent message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.VideoPresentationStopped;

public class VideoPresentationStoppedEvent extends SuccessEvent {
    private VideoPresentationStopped event;

    public VideoPresentationStoppedEvent(String status, VideoPresentationStopped event) {
        setMessage(status);
        this.event = event;
    }

    public VideoPresentationStopped getEvent() {
        return event;
    }

    public void setEvent(VideoPresentationStopped event) {
        this.event = event;
    }
}
