package calvofen.com.sdk.core;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * The SDK's side of the push service: it logs what the push service reports.
 */
public class FirebaseController {
    private static final String TAG = FirebaseController.class.getSimpleName();
    /**
     * One shared instance, made when the class loads; the private constructor keeps it the only
     * one.
     */
    private static final FirebaseController INSTANCE = new FirebaseController();

    private FirebaseController() {
    }

    @NonNull
    public static FirebaseController getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
