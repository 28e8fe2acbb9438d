/*
 * Success event that carries one conference id, given at construction and replaceable through
 * setConfId.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class GuestAccessSuccessEvent extends SuccessEvent {

    private String confId;

    public GuestAccessSuccessEvent(String confId) {
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}
