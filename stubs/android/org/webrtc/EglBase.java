// Plain stand-in for WebRTC's EglBase (native media library, served by no registry): only the
// EGL context handle the SDK passes around.
package org.webrtc;

import android.support.annotation.NonNull;

/**
 * The EGL state video renderers share; here just a context handle.
 */
public class EglBase {

    /**
     * The handle renderers are initialised with.
     */
    public interface Context {
    }

    /**
     * A fixed empty handle; no EGL context is made, unlike WebRTC's EglBase.
     */
    @NonNull
    private final Context mContext = new Context() {
    };

    @NonNull
    public Context getEglBaseContext() {
        return mContext;
    }
}
