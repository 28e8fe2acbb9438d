package calvofen.com.sdk.factories;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;

/**
 * Builds the intent that starts the host app's activity with the SDK's extras.
 */
public final class CalvofenIntentFactory {
    private static final String TAG = CalvofenIntentFactory.class.getSimpleName();

    private CalvofenIntentFactory() {
    }

    /**
     * @return the intent, or null when there is no such activity class
     */
    @Nullable
    public static Intent buildFrom(@NonNull Context context, @Nullable String activityClassName,
                                   @NonNull Map<String, String> extras) {
        // No class name means no target activity, so callers get null rather than an exception.
        if (null == activityClassName) return null;

        try {
            // The class is looked up by name at run time, so a missing activity shows up only
            // here.
            Intent intent = new Intent(context, Class.forName(activityClassName));
            // Needed when context is not an activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            return intent;
        } catch (ClassNotFoundException e) {
            // A missing class is logged at debug level and turned into null.
            Log.d(TAG, "buildFrom: no activity " + activityClassName);
            return null;
        }
    }
}
