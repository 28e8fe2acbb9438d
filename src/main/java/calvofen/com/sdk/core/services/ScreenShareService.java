package calvofen.com.sdk.core.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import calvofen.com.sdk.core.CalvofenSdkTemplate;

/**
 * Asks the system for the permission to capture the screen, through the SDK's own
 * ScreenShareActivity, which hands the answer to the conference service.
 */
public class ScreenShareService {
    private static final String TAG = ScreenShareService.class.getSimpleName();

    @NonNull
    private final Context mContext;
    @NonNull
    private final CalvofenSdkTemplate mSdk;

    public ScreenShareService(@NonNull Context context, @NonNull CalvofenSdkTemplate sdk) {
        mContext = context;
        mSdk = sdk;
    }

    public void sendRequestStartScreenShare() {
        // Set before the activity starts because the activity reads it in onActivityResult; a
        // second request before the answer replaces it.
        ScreenShareActivity.sService = mSdk.getConferenceService();
        Intent intent = new Intent(mContext, ScreenShareActivity.class);
        // Required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d(TAG, "sendRequestStartScreenShare: asking for the screen capture");
        mContext.startActivity(intent);
    }
}
