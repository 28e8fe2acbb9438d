package com.calvofen.android.media.peer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An operation of one type waiting for a peer's session description, unlocked by a description of
 * its type for its peer. Two operations of the same type and peer are equal.
 */
public class PendingPeerOperation {

    private static final String TAG = PendingPeerOperation.class.getSimpleName();

    @NonNull
    private final Type mType;
    @NonNull
    private final String mPeer;
    /**
     * Count 1: the first matching tryUnlock releases every current and later waiter for good.
     */
    @NonNull
    private final CountDownLatch mUnlocked = new CountDownLatch(1);
    @Nullable
    private PendingPeerCallback mListener;

    public PendingPeerOperation(@NonNull Type type, @NonNull String peer) {
        mType = type;
        mPeer = peer;
    }

    public void setListener(@Nullable PendingPeerCallback listener) {
        mListener = listener;
    }

    /**
     * Blocks until the operation is unlocked or the timeout passes.
     */
    public void waitOperation(long timeoutMs) {
        try {
            // On timeout the caller carries on. The operation stays pending and can still be
            // unlocked afterwards.
            if (!mUnlocked.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                Log.d(TAG, "waitOperation: still pending after " + timeoutMs + " ms: " + this);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it. The wait ends
            // early without being unlocked.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return true when type and peer are this operation's: the listener gets the description (no
     * candidates), or null when there is none, and the wait is released
     */
    public boolean tryUnlock(@NonNull Type type, @NonNull String peer, @Nullable SdpDescription description) {
        // Nothing guards against repeats. Every matching call invokes the listener again, while
        // the latch stays released.
        if (mType != type || !mPeer.equals(peer)) {
            return false;
        }
        // countDown sits in finally so that a listener that throws cannot leave waiters blocked
        // until their timeout.
        try {
            if (null != mListener) {
                mListener.onMessage(null != description ? new SdpMessage(description, null) : null);
            }
        } finally {
            mUnlocked.countDown();
        }
        return true;
    }

    /**
     * The listener and the latch state take no part in equality, so a set holds at most one
     * operation per type and peer.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PendingPeerOperation)) {
            return false;
        }
        PendingPeerOperation operation = (PendingPeerOperation) other;
        return mType == operation.mType && mPeer.equals(operation.mPeer);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal operations always share a
        // hash.
        return 31 * mType.hashCode() + mPeer.hashCode();
    }

    @Override
    public String toString() {
        return "PendingPeerOperation{" + mType + " " + mPeer + "}";
    }
}
