/*
 * Holds a conference id and a finish flag as a SuccessEvent. Unlike the status-based events, its
 * constructor never calls setMessage, so the message keeps whatever value SuccessEvent starts
 * with.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class UniqueUrlResponseEvent extends SuccessEvent {
    private boolean shouldFinish;
    private String confId;

    public UniqueUrlResponseEvent(String confId, boolean shouldFinish){
        this.confId = confId;
        this.shouldFinish = shouldFinish;
    }

    public boolean isShouldFinish() {
        return shouldFinish;
    }

    public void setShouldFinish(boolean shouldFinish) {
        this.shouldFinish = shouldFinish;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}
