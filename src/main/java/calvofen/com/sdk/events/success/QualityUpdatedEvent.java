/*
 * Pairs a message with a QualityUpdated payload; the message is set through SuccessEvent's setter
 * and the payload is kept by reference until setEvent replaces it.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.QualityUpdated;

public class QualityUpdatedEvent extends SuccessEvent{

    private QualityUpdated event;

    public QualityUpdatedEvent(String message, QualityUpdated event) {
        setMessage(message);
        this.event = event;
    }

    public QualityUpdated getEvent() {
        return event;
    }

    public void setEvent(QualityUpdated event) {
        this.event = event;
    }
}
