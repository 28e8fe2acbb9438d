package com.calvofen.android.media;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ICE candidate of a peer connection; it is sent to the server as
 * {"mid", "mline_index", "sdp"}.
 */
public class SdpCandidate {
    private final String mSdpMid;
    private final int mSdpMLineIndex;
    private final String mSdp;

    public SdpCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        mSdpMid = sdpMid;
        mSdpMLineIndex = sdpMLineIndex;
        mSdp = sdp;
    }

    /**
     * These JSON names are the wire format. Renaming the Java getters leaves the sent keys
     * unchanged.
     */
    @JsonProperty("mid")
    public String getSdpMid() {
        return mSdpMid;
    }

    @JsonProperty("mline_index")
    public int getSdpMLineIndex() {
        return mSdpMLineIndex;
    }

    @JsonProperty("sdp")
    public String getSdp() {
        return mSdp;
    }
}
