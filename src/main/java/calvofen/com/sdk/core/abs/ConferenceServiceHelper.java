/*
 * Static utility holding a shared error handler for promise chains that only prints the failure's
 * stack trace.
 */
package calvofen.com.sdk.core.abs;

import android.support.annotation.NonNull;

import eu.codlab.simplepromise.solve.ErrorPromise;

public class ConferenceServiceHelper {

    private ConferenceServiceHelper() {

    }

    @NonNull
    public static ErrorPromise manageError() {
        // A new handler instance is built on each call.
        return new ErrorPromise() {
            @Override
            public void onError(@NonNull Throwable error) {
                error.printStackTrace();
            }
        };
    }
}
