package calvofen.com.sdk.events.error;

import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * An HTTP answer the SDK could not use, with its status code.
 */
public class HttpException extends Exception {
    private static final String TAG = HttpException.class.getSimpleName();

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Logs the code and error body of an answer; does nothing for a null answer. It reads the
     * error body, which can then not be read again.
     */
    public static void dumpErrorResponse(@Nullable Response<?> response) {
        if (null == response) {
            return;
        }

        // Stays null without an error body and is then logged as "null".
        String body = null;
        final ResponseBody errorBody = response.errorBody();
        if (null != errorBody) {
            try {
                body = errorBody.string();
            } catch (IOException e) {
                // A read failure is logged rather than thrown, so this method never throws
                // IOException.
                body = "unreadable: " + e.getMessage();
            }
        }
        Log.d(TAG, "dumpErrorResponse: code " + response.code() + " body " + body);
    }
}
