/*
 * Success event pairing a message with a ConferenceStats payload, both set by the constructor;
 * setEvent can replace the payload and getEvent returns the current one.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ConferenceStats;

public class ConferenceStatsEvent extends SuccessEvent {

    private ConferenceStats event;

    public ConferenceStatsEvent(String message, ConferenceStats event) {
        setMessage(message);

        this.event = event;
    }

    public ConferenceStats getEvent() {
        return event;
    }

    public void setEvent(ConferenceStats event) {
        this.event = event;
    }
}
