package calvofen.com.sdk.core.services;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Asks the system for the permission to capture the screen; the host app hands the answer to
 * the conference service's startScreenShare.
 */
public class ScreenShareService {
    private static final String TAG = ScreenShareService.class.getSimpleName();

    @NonNull
    private final Context mContext;

    public ScreenShareService(@NonNull Context context) {
        mContext = context;
    }

    public void sendRequestStartScreenShare() {
        MediaProjectionManager manager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = manager.createScreenCaptureIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d(TAG, "sendRequestStartScreenShare: asking for the screen capture");
        mContext.startActivity(intent);
    }
}
