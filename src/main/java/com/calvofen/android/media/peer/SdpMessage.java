/*
 * Mutable holder pairing a session description with its candidate list; getters and setters hand
 * out and store the same references.
 */
package com.calvofen.android.media.peer;

import com.calvofen.android.media.SdpCandidate;

import java.util.List;

public class SdpMessage
{
    private SdpDescription mDescription;
    private List<SdpCandidate> mCandidates;

    /**
     * Keeps the list reference as given, so later changes to the caller's list show up in this
     * message.
     */
    public SdpMessage(SdpDescription description, List<SdpCandidate> candidates)
    {
        this.mDescription = description;
        this.mCandidates = candidates;
    }

    public SdpDescription getDescription()
    {
        return mDescription;
    }

    public void setDescription(SdpDescription description)
    {
        this.mDescription = description;
    }

    public List<SdpCandidate> getCandidates()
    {
        return mCandidates;
    }

    public void setCandidates(List<SdpCandidate> candidates)
    {
        this.mCandidates = candidates;
    }
}
