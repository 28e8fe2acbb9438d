/*
 * Carries an optional EglBase on the EventBus; the no-argument constructor leaves it null, so
 * getEglBase can return null.
 */
package com.calvofen.android.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.webrtc.EglBase;

public class EglBaseRefreshEvent {

    @Nullable
    private EglBase base;

    public EglBaseRefreshEvent() {

    }

    public EglBaseRefreshEvent(@NonNull EglBase base) {
        this.base = base;
    }

    @Nullable
    public EglBase getEglBase() {
        return base;
    }
}
