/*
 * Success event carrying one SubscribeConference model given at construction; no message is set,
 * and setSubscribeConference can replace the stored reference later.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.SubscribeConference;

public class SubscribeConferenceEvent extends SuccessEvent{

    /**
     * Kept as passed, with no copy, so changes to that object show through the getter.
     */
    private SubscribeConference subscribeConference;

    public SubscribeConferenceEvent(SubscribeConference subscribeConference) {
        this.subscribeConference = subscribeConference;
    }

    public SubscribeConference getSubscribeConference() {
        return subscribeConference;
    }

    public void setSubscribeConference(SubscribeConference subscribeConference) {
        this.subscribeConference = subscribeConference;
    }
}
