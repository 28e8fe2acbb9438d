/*
 * Throwable carrying a PermissionRefusedEvent, which the one-argument constructor stores after
 * chaining to the no-argument one and which getEvent returns; no message or cause is set.
 */
package calvofen.com.sdk.events.promises;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.error.PermissionRefusedEvent;

public class PromisePermissionRefusedEventException extends Throwable {


    @NonNull
    private PermissionRefusedEvent mEvent;

    public PromisePermissionRefusedEventException() {
        super();
    }

    public PromisePermissionRefusedEventException(@NonNull PermissionRefusedEvent event) {
        this();
        mEvent = event;
    }

    @NonNull
    public PermissionRefusedEvent getEvent() {
        return mEvent;
    }
}
