/*
 * Callback that receives an SDP message, which may be null.
 */
package com.calvofen.android.media.peer;

import android.support.annotation.Nullable;

public interface PendingPeerCallback
{
    void onMessage(@Nullable SdpMessage message);
}
