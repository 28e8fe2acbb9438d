/*
 * Callback for reporting a Throwable, which is annotated as never null.
 */
package calvofen.com.sdk.exceptions;

import android.support.annotation.NonNull;

public interface ExceptionListener {
    void onException(@NonNull Throwable throwable);
}
