package com.calvofen.android.media.peer;

import com.calvofen.android.media.SdpCandidate;

import java.util.List;

/**
 * Pairs a session description with its candidates; both fields are mutable and may be null.
 */
public class SdpMessage
{
    private SdpDescription mDescription;
    private List<SdpCandidate> mCandidates;

    /**
     * The candidate list is stored as given, so later changes by the caller show through here.
     */
    public SdpMessage(SdpDescription mDescription, List<SdpCandidate> mCandidates)
    {
        this.mDescription = mDescription;
        this.mCandidates = mCandidates;
    }

    public SdpDescription getDescription()
    {
        return mDescription;
    }

    public void setDescription(SdpDescription mDescription)
    {
        this.mDescription = mDescription;
    }

    public List<SdpCandidate> getCandidates()
    {
        return mCandidates;
    }

    public void setCandidates(List<SdpCandidate> mCandidates)
    {
        this.mCandidates = mCandidates;
    }
}
