package calvofen.com.sdk.core.services;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.ConferenceServiceHelper;

/**
 * Asks the system for the screen capture and hands its answer to the conference service that
 * asked for it: startScreenShare with the display's size when granted, onUserCanceledScreenShare
 * when not; then finishes.
 */
public class ScreenShareActivity extends Activity {
    /**
     * The only request this activity makes; onActivityResult does not compare requestCode with it.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;

    /**
     * The conference service whose request is on its way, set by ScreenShareService.
     */
    @Nullable
    static AbstractConferenceSdkService sService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The system shows its own consent screen; its answer comes back in onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Taken and cleared first, so one answer reaches one service once and the static field
        // does not outlive the request.
        AbstractConferenceSdkService service = sService;
        sService = null;
        if (null != service) {
            // Both are needed: the data intent carries the grant that startScreenShare is handed.
            if (RESULT_OK == resultCode && null != data) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The size is the display's in pixels, e.g. 1080 by 2220 on a portrait phone;
                // failures go to ConferenceServiceHelper.manageError.
                service.startScreenShare(data, metrics.widthPixels, metrics.heightPixels)
                        .error(ConferenceServiceHelper.manageError());
            } else {
                service.onUserCanceledScreenShare();
            }
        }
        // Finishes in every case, even when no service was waiting.
        finish();
    }
}
