/*
 * Throwable that pairs a GetConferenceStatusErrorEvent with another Throwable, both set once in
 * the constructor and read back through the two getters.
 */
package calvofen.com.sdk.events.promises;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.error.GetConferenceStatusErrorEvent;

public class PromiseGetConferenceStatusErrorEventException extends Throwable {

    @NonNull
    private GetConferenceStatusErrorEvent mEvent;

    @NonNull
    private Throwable mException;

    public PromiseGetConferenceStatusErrorEventException(@NonNull GetConferenceStatusErrorEvent event,
                                                         @NonNull Throwable exception) {
        // The wrapped exception goes into its own field rather than being passed as the cause, so
        // getCause returns null and getException is how to reach it.
        super();
        mEvent = event;
        mException = exception;
    }

    @NonNull
    public GetConferenceStatusErrorEvent getEvent() {
        return mEvent;
    }

    @NonNull
    public Throwable getException() {
        return mException;
    }
}
