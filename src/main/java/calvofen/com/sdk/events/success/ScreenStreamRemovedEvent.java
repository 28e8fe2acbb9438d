/*
 * Success event carrying one peer string, given at construction and replaceable through setPeer.
 */
package calvofen.com.sdk.events.success;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.SuccessEvent;

public class ScreenStreamRemovedEvent extends SuccessEvent {

    @NonNull
    private String peer;

    public ScreenStreamRemovedEvent(@NonNull String peer) {
        this.peer = peer;
    }

    @NonNull
    public String getPeer() {
        return peer;
    }

    public void setPeer(@NonNull String peer) {
        this.peer = peer;
    }
}
