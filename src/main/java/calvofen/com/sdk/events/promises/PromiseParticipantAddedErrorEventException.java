/*
 * Throwable that carries a ParticipantAddedErrorEvent for callers to read back with getEvent, with
 * no message or cause of its own.
 */
package calvofen.com.sdk.events.promises;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.error.ParticipantAddedErrorEvent;

public class PromiseParticipantAddedErrorEventException extends Throwable {

    @NonNull
    private ParticipantAddedErrorEvent mEvent;

    /**
     * Private, so outside code can only build an instance through the public constructor that
     * takes an event.
     */
    private PromiseParticipantAddedErrorEventException() {
        super();
    }

    public PromiseParticipantAddedErrorEventException(@NonNull ParticipantAddedErrorEvent event) {
        this();
        mEvent = event;
    }

    @NonNull
    public ParticipantAddedErrorEvent getEvent() {
        return mEvent;
    }
}
