package calvofen.com.sdk.events.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import calvofen.com.sdk.events.error.ConferenceJoinedError;

/**
 * Rejects a join with the error event posted for it; the throwable that caused it, if any, is
 * its cause.
 */
public class PromiseConferenceJoinedErrorException extends Throwable {
    @NonNull
    private final ConferenceJoinedError mEvent;

    public PromiseConferenceJoinedErrorException(@NonNull ConferenceJoinedError event,
                                                 @Nullable Throwable exception) {
        // With a null exception there is no cause. As a Throwable and not an Exception, it escapes
        // catch (Exception) blocks.
        super(event.message(), exception);
        mEvent = event;
    }

    @NonNull
    public ConferenceJoinedError getEvent() {
        return mEvent;
    }
}
