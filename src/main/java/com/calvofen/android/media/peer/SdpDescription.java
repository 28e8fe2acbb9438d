package com.calvofen.android.media.peer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A session description: its type ("offer", "answer") and SDP text.
 */
public class SdpDescription {
    /**
     * MULTILINE lets ^ match at every line start, so an ssrc line anywhere in the SDP is found.
     */
    private static final Pattern SSRC = Pattern.compile("^a=ssrc:(\\d+)", Pattern.MULTILINE);

    private final String mType;
    private final String mSdp;

    public SdpDescription(String type, String sdp) {
        mType = type;
        mSdp = sdp;
    }

    public String getType() {
        return mType;
    }

    public String getSdp() {
        return mSdp;
    }

    /**
     * @return the source id of the SDP's first "a=ssrc:" line, 0 when there is none
     */
    @JsonIgnore
    public long getSsrc() {
        // A null SDP yields 0, the same as an SDP without an ssrc line. The value is derived, so
        // @JsonIgnore keeps it out of the serialised description.
        if (null == mSdp) return 0;
        Matcher matcher = SSRC.matcher(mSdp);
        // For example, "a=ssrc:12345 cname:x" gives 12345. A digit run beyond Long.MAX_VALUE makes
        // parseLong throw NumberFormatException.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    @Override
    public String toString() {
        return "SdpDescription{" + mType + "}";
    }
}
