package calvofen.com.sdk.models;

import com.calvofen.android.media.SdpCandidate;

/**
 * Body of the candidates call: {"candidates":[{"mid", "mline_index", "sdp"}…]}.
 */
public class CandidatesPush {
    private final SdpCandidate[] candidates;

    /**
     * The array is kept as given, not copied; changes to it show in the body.
     */
    public CandidatesPush(SdpCandidate[] candidates) {
        this.candidates = candidates;
    }

    public SdpCandidate[] getCandidates() {
        return candidates;
    }
}
