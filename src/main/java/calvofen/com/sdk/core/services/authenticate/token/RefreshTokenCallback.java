/*
 * Asks an implementer for a token, which it delivers through the supplied TokenCallback.
 */
package calvofen.com.sdk.core.services.authenticate.token;

public interface RefreshTokenCallback {
    void onRequired(TokenCallback tokenCallback);
}
