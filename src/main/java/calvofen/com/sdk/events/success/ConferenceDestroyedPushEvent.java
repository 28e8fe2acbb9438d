/*
 * Success event carrying a message and a ConferenceDestroyedPush payload; the constructor stores
 * the payload through setPush rather than writing the field, and the payload stays replaceable
 * afterwards.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.ConferenceDestroyedPush;

public class ConferenceDestroyedPushEvent extends SuccessEvent {

    private ConferenceDestroyedPush push;


    public ConferenceDestroyedPushEvent(String message, ConferenceDestroyedPush event) {
        setMessage(message);
        setPush(event);
    }

    public ConferenceDestroyedPush getPush() {
        return push;
    }

    public void setPush(ConferenceDestroyedPush push) {
        this.push = push;
    }
}
