/*
 * Carries a VideoPresentationPlay payload, which Event deserializes from JSON whose type property
 * is VideoPresentationPlay. A status string is stored as the inherited SuccessEvent message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.VideoPresentationPlay;

public class VideoPresentationPlayEvent extends SuccessEvent {
    private VideoPresentationPlay event;

    public VideoPresentationPlayEvent(String status, VideoPresentationPlay event) {
        setMessage(status);
        this.event = event;
    }

    public VideoPresentationPlay getEvent() {
        return event;
    }

    public void setEvent(VideoPresentationPlay event) {
        this.event = event;
    }
}
