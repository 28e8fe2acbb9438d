/*
 * Receives the outcome of a token request: either a token or a failure.
 */
package calvofen.com.sdk.core.services.authenticate.token;

import android.support.annotation.NonNull;

public interface TokenCallback {
    void ok(@NonNull String token);

    void error(@NonNull Throwable throwable);
}
