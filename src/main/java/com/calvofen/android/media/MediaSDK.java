/*
 * Drives peer SDP negotiation on top of MediaEngine and turns its asynchronous callbacks into
 * blocking calls. createAnswerForPeer creates the connection, applies the remote offer and
 * candidates, registers a pending ANSWER operation, asks the engine for an answer and then waits
 * on that operation. onSessionCreated later maps the reply's type and unlocks the matching
 * operation with the new description. ICE candidates reported by the engine are forwarded to the
 * stream listener and collected per conference id, and gathering completion unlocks a CANDIDATES
 * operation. The pending-operation list and the candidate store each have their own lock, and both
 * locks are static, so every instance shares them.
 */
package com.calvofen.android.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calvofen.android.media.peer.PendingPeerCallback;
import com.calvofen.android.media.peer.PendingPeerOperation;
import com.calvofen.android.media.peer.SdpCandidates;
import com.calvofen.android.media.peer.SdpDescription;
import com.calvofen.android.media.peer.Type;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;

public class MediaSDK extends MediaEngine {

    public static final String TAG = MediaSDK.class.getSimpleName();

    /**
     * Default wait passed to waitOperation for a pending answer; it is static, so one value
     * applies to every instance.
     */
    private static long DescriptionTimeout = 5000;

    /**
     * Affects only operations started after the call, because the value is read when the wait
     * starts.
     */
    public static void setDescriptionTimeout(long descriptionTimeout) {
        MediaSDK.DescriptionTimeout = descriptionTimeout;
    }

    /**
     * Returns the static context written by setContext, which every engine instance shares.
     */
    public static Context context() {
        return Context;
    }

    /**
     * Guards mPeerOperations; the lock is static, so separate instances serialize on it even
     * though each has its own list.
     */
    private static final Object mOperationLock = new Object();
    /**
     * Guards mPeerCandidates; static like mOperationLock, so it is shared by every instance.
     */
    private static final Object mCandidateLock = new Object();

    /**
     * Candidates collected per conference id as the engine discovers them, read back when
     * gathering completes.
     */
    @NonNull
    private SdpCandidates mPeerCandidates = new SdpCandidates();
    /**
     * Operations still waiting for a reply; an entry is removed once a reply unlocks it.
     */
    @NonNull
    private List<PendingPeerOperation> mPeerOperations = new ArrayList<>();

    public MediaSDK(@NonNull final Context context, @NonNull final String audioTrack, @NonNull StreamListener streamListener,
            @NonNull CameraVideoCapturer.CameraEventsHandler cameraListener, boolean addStream, boolean startWithAudio) throws MediaEngineException {
        super(context, audioTrack, streamListener, cameraListener, addStream, startWithAudio);
    }

    /**
     * Called when the webrtc library recreates the egl base; the new one is posted on the EventBus
     * so that its users can update it.
     *
     * @param eglBase the recreated egl base
     */
    @Override
    protected void onEglBaseRecreated(@NonNull EglBase eglBase) {
        EventBus.getDefault().post(new EglBaseRefreshEvent(eglBase));
    }

    public void createAnswerForPeer(@NonNull final String conferenceId, final long ssrc, @NonNull SdpDescription descriptionOfferRequest,
            @NonNull List<SdpCandidate> candidatesRequest, boolean addStream, @NonNull PendingPeerCallback callback) throws MediaEngineException {
        // Fails with MediaEngineException before any SDP is applied if the engine cannot create
        // the connection.
        createConnection(conferenceId, addStream);

        if (!setPeerDescription(conferenceId, ssrc, descriptionOfferRequest.getType(), descriptionOfferRequest.getSdp())) {
            throw new MediaEngineException(String.format("Unable set remote SDP for Peer: %s", conferenceId));
        }

        // Candidates are applied only after the remote description is accepted, in list order; an
        // empty list adds none.
        for (SdpCandidate candidate : candidatesRequest) {
            setPeerCandidate(conferenceId, candidate.getSdpMid(), candidate.getSdpMLineIndex(), candidate.getSdp());
        }

        PendingPeerOperation answerOperation = registerPendingOperation(conferenceId, Type.ANSWER, callback);

        // If the engine refuses, the exception is thrown before the wait, so the call does not
        // block.
        if (!createAnswer(conferenceId)) {
            throw new MediaEngineException(String.format("Unable to create answer for Peer: %s", conferenceId));
        }
        // Blocks for up to DescriptionTimeout, only while the answer has not come yet.
        answerOperation.waitOperation(DescriptionTimeout);
    }

    /**
     * Applies a remote answer and its candidates for conferenceId; unlike createAnswerForPeer it
     * creates no connection and registers no pending operation, so it returns without waiting.
     */
    public void addPeerFromAnswer(@NonNull String conferenceId, long ssrc, @NonNull SdpDescription description,
            @NonNull List<SdpCandidate> candidates) throws MediaEngineException {
        if (!setPeerDescription(conferenceId, ssrc, description.getType(), description.getSdp())) {
            throw new MediaEngineException(String.format("Unable set remote SDP for Peer: %s", conferenceId));
        }

        for (SdpCandidate candidate : candidates) {
            setPeerCandidate(conferenceId, candidate.getSdpMid(), candidate.getSdpMLineIndex(), candidate.getSdp());
        }
    }

    /**
     * Descriptor listener implementation
     */

    public void onSessionCreated(@NonNull String conferenceId, @NonNull String type, @NonNull String sdp) {
        Log.d(TAG, String.format("Session description received for peer: %s with type: %s and SDP: %s", conferenceId, type, sdp));

        // Type.fromString gives null for a type with no match; then nothing is unlocked and the
        // reply is only logged.
        Type operationType = Type.fromString(type);
        if (null != operationType) {
            unlockPeerOperation(operationType, conferenceId, new SdpDescription(type, sdp));
        } else {
            Log.w(TAG, String.format("Session description received from an unknown type: %s", type));
        }
    }

    /**
     * Candidate listener implementation
     */

    public void onIceCandidateDiscovered(@NonNull String conferenceId, @NonNull SdpCandidate[] candidates) {
        Log.d(TAG, String.format("ICE candidate discovered for peer: %s with id", conferenceId));

        // The listener is told before the candidates are stored and outside the lock, so a slow
        // listener does not hold mCandidateLock.
        mStreamListener.onIceCandidateDiscovered(conferenceId, candidates);

        synchronized (mCandidateLock) {
            for (SdpCandidate candidate : candidates) {
                mPeerCandidates.add(conferenceId, candidate);
            }
        }
    }

    public void onIceGatheringComplete(@NonNull String conferenceId) {
        Log.d(TAG, String.format("ICE candidate gathering complete for peer: %s", conferenceId));
        // The CANDIDATES operation is unlocked with no description; the gathered list is used only
        // for the empty-list warning.
        List<SdpCandidate> sdpCandidates = null;
        // Read under the same lock that add uses, so a list being filled by
        // onIceCandidateDiscovered is not read mid-update.
        synchronized (mCandidateLock) {
            sdpCandidates = mPeerCandidates.candidates(conferenceId);
        }

        if (sdpCandidates.isEmpty()) {
            Log.w(TAG, String.format("No ICE candidate gathered for peer: %s", conferenceId));
        }

        unlockPeerOperation(Type.CANDIDATES, conferenceId, null);
    }

    //region Private

    private void createConnection(String conferenceId, boolean addStream) throws MediaEngineException {
        // Turns the engine's boolean failure into an exception that names the peer.
        if (!createPeerConnection(conferenceId, addStream)) {
            throw new MediaEngineException(String.format("Unable to create connection with Peer: %s", conferenceId));
        }
    }

    /**
     * Built before the lock is taken; contains relies on PendingPeerOperation's equals, so that
     * class decides which operations count as the same pending one, and a second one fails with
     * MediaEngineException.
     */
    @NonNull
    private PendingPeerOperation createPeerOperation(@NonNull Type type, @NonNull String conferenceId) throws MediaEngineException {
        PendingPeerOperation operation = new PendingPeerOperation(type, conferenceId);

        synchronized (mOperationLock) {
            if (mPeerOperations.contains(operation)) {
                throw new MediaEngineException(String.format("An operation of type: %s is already pending for peer: %s", type.name(), conferenceId));
            }
            mPeerOperations.add(operation);
        }

        return operation;
    }

    /**
     * Walks pending operations in insertion order and lets the first one whose tryUnlock accepts
     * this type, peer and description consume the reply, so at most one operation is unlocked per
     * call.
     */
    private void unlockPeerOperation(@NonNull Type type, @NonNull String conferenceId, @Nullable SdpDescription description) {
        Log.d(TAG, "unlockPeerOperation: " + type + " " + conferenceId + " " + description);
        synchronized (mOperationLock) {
            boolean isFound = false;
            for (PendingPeerOperation operation : mPeerOperations) {
                Log.d(TAG, "unlockPeerOperation: " + operation + " :: valid value ? " + (null == description));
                if (operation.tryUnlock(type, conferenceId, description)) {
                    isFound = true;
                    // Removing inside the for-each is followed at once by break; continuing the
                    // loop after the removal would make the iterator throw
                    // ConcurrentModificationException.
                    mPeerOperations.remove(operation);
                    break;
                }
            }

            if (!isFound) {
                // A reply with no matching waiter is dropped after this warning.
                Log.w(TAG, String.format("No pending operation found for peer: %s with type: %s", conferenceId, type.name()));
            }
        }
    }

    /**
     * Registers the operation and the callback; the caller waits on the returned operation once
     * the request is made, so a reply that arrives before or during the wait is matched.
     */
    @NonNull
    private PendingPeerOperation registerPendingOperation(@NonNull String conferenceId, @NonNull Type type, @NonNull PendingPeerCallback callback)
            throws MediaEngineException {
        PendingPeerOperation descriptionOperation = createPeerOperation(type, conferenceId);
        descriptionOperation.setListener(callback);
        return descriptionOperation;
    }
    //endregion

    //sets the context used by the media engine
    public static void setContext(@NonNull Context context) {
        // Writes the static field that context() returns, so the change affects every engine
        // instance.
        MediaEngine.Context = context;
    }
}
