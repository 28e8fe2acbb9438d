/*
 * Owns at most one MediaSDK at a time. createMedia builds it, getMedia and getEglContext read it,
 * and releaseMedia frees it and clears the field. Every method is synchronized on the instance, so
 * these steps do not interleave across threads. Callers should check hasMedia or handle a null
 * result, because no engine is held before creation or after release.
 */
package calvofen.com.sdk.core.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calvofen.android.media.MediaEngine;
import com.calvofen.android.media.MediaEngineException;
import com.calvofen.android.media.MediaSDK;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;

/**
 * Holds the one media engine of the SDK while a conference needs it.
 */
public class MediaService {
    private static final String TAG = MediaService.class.getSimpleName();

    @Nullable
    private MediaSDK mMedia;

    public synchronized void createMedia(@NonNull Context context, @NonNull String userId,
                                         @NonNull MediaEngine.StreamListener streamListener,
                                         @NonNull CameraVideoCapturer.CameraEventsHandler cameraListener,
                                         boolean videoOn, boolean startWithAudio) throws MediaEngineException {
        Log.d(TAG, "createMedia: for " + userId);
        MediaSDK.setContext(context);
        // A second createMedia replaces the field without releasing the engine already held, so
        // call releaseMedia first. If the constructor throws MediaEngineException, the field keeps
        // its previous value.
        mMedia = new MediaSDK(context, userId, streamListener, cameraListener, videoOn, startWithAudio);
    }

    public synchronized boolean hasMedia() {
        return null != mMedia;
    }

    @Nullable
    public synchronized MediaSDK getMedia() {
        return mMedia;
    }

    public synchronized void releaseMedia() {
        if (null != mMedia) {
            // The release runs before the field is cleared, so a second releaseMedia finds null
            // and does nothing.
            mMedia.release();
            mMedia = null;
        }
    }

    @Nullable
    public synchronized EglBase.Context getEglContext() {
        return null != mMedia ? mMedia.getEglBaseContext() : null;
    }
}
