/*
 * Request body with one public refresh_token field, set by the one-argument constructor and left
 * null by the other.
 */
package calvofen.com.sdk.core.http;

import android.support.annotation.NonNull;

public class RefreshTokenBody {

    public String refresh_token;

    public RefreshTokenBody(@NonNull String refreshToken) {
        this();

        refresh_token = refreshToken;
    }

    public RefreshTokenBody() {
    }

    public String getRefreshToken() {
        return refresh_token;
    }
}
