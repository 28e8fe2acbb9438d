package com.calvofen.android.media.peer;

import android.support.annotation.NonNull;

import com.calvofen.android.media.SdpCandidate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ICE candidates gathered so far, one list per peer.
 */
public class SdpCandidates {

    @NonNull
    private final Map<String, List<SdpCandidate>> mCandidates = new HashMap<>();

    /**
     * Each peer's candidates keep their arrival order. Duplicates are kept too.
     */
    public void add(@NonNull String peer, @NonNull SdpCandidate candidate) {
        List<SdpCandidate> candidates = mCandidates.get(peer);
        if (null == candidates) {
            candidates = new ArrayList<>();
            mCandidates.put(peer, candidates);
        }
        candidates.add(candidate);
    }

    /**
     * @return the peer's candidates, an empty list when it has none
     */
    @NonNull
    public List<SdpCandidate> candidates(@NonNull String peer) {
        List<SdpCandidate> candidates = mCandidates.get(peer);
        // A stored list is returned live. The empty fallback is a new, detached list, so adding to
        // it records nothing for the peer.
        return null != candidates ? candidates : new ArrayList<SdpCandidate>();
    }
}
