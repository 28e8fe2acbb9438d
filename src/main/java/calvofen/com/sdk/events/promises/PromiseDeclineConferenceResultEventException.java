/*
 * Throwable that wraps a DeclineConferenceResultEvent so the event can be thrown or rejected and
 * read back with getEvent.
 */
package calvofen.com.sdk.events.promises;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.success.DeclineConferenceResultEvent;

public class PromiseDeclineConferenceResultEventException extends Throwable {

    @NonNull
    private DeclineConferenceResultEvent mEvent;

    public PromiseDeclineConferenceResultEventException() {
        super();
    }

    public PromiseDeclineConferenceResultEventException(@NonNull DeclineConferenceResultEvent event) {
        // Chains to the no-argument constructor, so no message or cause is set and the event is
        // the only payload.
        this();
        mEvent = event;
    }

    @NonNull
    public DeclineConferenceResultEvent getEvent() {
        return mEvent;
    }
}
