package calvofen.com.sdk.utils;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Builds the Basic Authorization value of an app key and secret.
 */
public final class Auth64 {

    private Auth64() {
    }

    /**
     * @return "Basic " followed by base64(appId:secret)
     */
    @NonNull
    public static String serialize(@NonNull String appId, @NonNull String secret) {
        // UTF-8 gives non-ASCII keys and secrets the same bytes on every device, whatever the
        // default charset is.
        byte[] credentials = (appId + ":" + secret).getBytes(Charset.forName("UTF-8"));
        // NO_WRAP matters here: Android's default base64 adds line breaks, and a line break would
        // cut the header value short.
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
