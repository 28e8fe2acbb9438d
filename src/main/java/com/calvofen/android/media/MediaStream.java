package com.calvofen.android.media;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The media a peer sends: its video tracks, and whether it is a screen share.
 */
public class MediaStream {
    private final List<String> mVideoTracks = new ArrayList<>();
    private final boolean mScreenShare;

    public MediaStream(boolean screenShare) {
        mScreenShare = screenShare;
    }

    @NonNull
    public List<String> videoTracks() {
        // The live list is returned, so anything added to it becomes one of this stream's tracks.
        return mVideoTracks;
    }

    public boolean isScreenShare() {
        return mScreenShare;
    }
}
