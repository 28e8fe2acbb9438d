package calvofen.com.sdk.utils;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * The SDK's logger: every line goes to the Android log under one tag.
 */
public class Twig {
    private final String mTag;

    public Twig(@NonNull String tag) {
        mTag = tag;
    }

    public void i(String message) {
        Log.i(mTag, message);
    }

    public void e(String message) {
        Log.e(mTag, message);
    }

    /**
     * String.valueOf turns a null throwable into the text "null" instead of failing.
     */
    public void e(Throwable throwable) {
        Log.e(mTag, String.valueOf(throwable), throwable);
    }
}
