// Plain stand-in for the media engine, which is native WebRTC code served by no registry: no
// audio or video flows; it keeps the state the SDK reads and answers as an engine would.
package com.calvofen.android.media;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calvofen.android.media.peer.Type;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

/**
 * The media engine: one peer connection per peer id, local audio and video, and the EGL base
 * renderers share. A peer's offer is read for its "a=ssrc:&lt;n&gt; cname:&lt;id&gt;" lines: each
 * cname is a remote stream.
 */
public abstract class MediaEngine {

    private static final String TAG = MediaEngine.class.getSimpleName();
    private static final Pattern SSRC_CNAME = Pattern.compile("^a=ssrc:(\\d+) cname:(\\S+)", Pattern.MULTILINE);

    /**
     * The context the engine runs with, set by MediaSDK.setContext.
     */
    public static Context Context;

    private static boolean mAecEnabled;
    private static boolean mNoiseSuppressorEnabled;

    /**
     * What the engine reports about remote streams and local candidates.
     */
    public interface StreamListener {
        void onStreamAdded(String peer, MediaStream stream);

        void onStreamUpdated(String peer, MediaStream stream);

        void onStreamRemoved(String peer);

        void onShutdown();

        void onScreenStreamAdded(String peer, MediaStream stream);

        void onScreenStreamRemoved(String peer);

        void onIceCandidateDiscovered(String peer, SdpCandidate[] candidates);
    }

    protected StreamListener mStreamListener;

    @NonNull
    private final String mLocalUserId;
    @NonNull
    private final CameraVideoCapturer.CameraEventsHandler mCameraListener;
    /**
     * One entry per peer connection: the peer's last offer, null until one is read.
     */
    @NonNull
    private final Map<String, String> mRemoteOffers = new HashMap<>();
    private boolean mMuted;
    /**
     * The camera the local video runs with, null while there is none.
     */
    @Nullable
    private String mCameraName;
    @Nullable
    private EglBase mEglBase;

    /**
     * @param audioTrack the local user's id, which names the local stream
     */
    public MediaEngine(@NonNull Context context, @NonNull String audioTrack, @NonNull StreamListener listener,
            @NonNull CameraVideoCapturer.CameraEventsHandler cameraListener, boolean addStream, boolean startWithAudio)
            throws MediaEngineException {
        mLocalUserId = audioTrack;
        mStreamListener = listener;
        mCameraListener = cameraListener;
        mMuted = !startWithAudio;
        Log.d(TAG, "MediaEngine: local user " + audioTrack + " addStream " + addStream + " audio " + startWithAudio
                + " aec " + mAecEnabled + " noise suppressor " + mNoiseSuppressorEnabled);

        mEglBase = new EglBase();
        onEglBaseRecreated(mEglBase);
    }

    protected abstract void onEglBaseRecreated(EglBase eglBase);

    public abstract void onSessionCreated(String peer, String type, String sdp);

    public abstract void onIceCandidateDiscovered(String peer, SdpCandidate[] candidates);

    public abstract void onIceGatheringComplete(String peer);

    //region Peer connections

    /**
     * Opens the peer's connection; an open one is kept, with the offer it read.
     */
    public boolean createPeerConnection(@NonNull String peer, boolean addStream) {
        synchronized (mRemoteOffers) {
            if (!mRemoteOffers.containsKey(peer)) {
                Log.d(TAG, "createPeerConnection: " + peer + " addStream " + addStream);
                mRemoteOffers.put(peer, null);
            }
        }
        return true;
    }

    /**
     * Reads the peer's offer and reports the streams (cnames) it adds and removes against the
     * peer's previous offer. False without a connection, for an empty SDP or for another type.
     */
    public boolean setPeerDescription(@NonNull String peer, long ssrc, @Nullable String type, @Nullable String sdp) {
        if (Type.OFFER != Type.fromString(type) || null == sdp || sdp.isEmpty()) {
            Log.d(TAG, "setPeerDescription: unreadable " + type + " for " + peer);
            return false;
        }

        Set<String> previous;
        synchronized (mRemoteOffers) {
            if (!mRemoteOffers.containsKey(peer)) {
                Log.d(TAG, "setPeerDescription: no connection for " + peer);
                return false;
            }
            previous = cnames(mRemoteOffers.put(peer, sdp));
        }
        Log.d(TAG, "setPeerDescription: offer of " + peer + " ssrc " + ssrc);

        Set<String> current = cnames(sdp);
        for (String cname : current) {
            if (!previous.contains(cname)) {
                mStreamListener.onStreamAdded(cname, new MediaStream(false));
            }
        }
        for (String cname : previous) {
            if (!current.contains(cname)) {
                mStreamListener.onStreamRemoved(cname);
            }
        }
        return true;
    }

    public void setPeerCandidate(@NonNull String peer, String mid, int index, String sdp) {
        Log.d(TAG, "setPeerCandidate: " + peer + " " + mid + " " + index + " " + sdp);
    }

    /**
     * Answers the peer's offer: the offer's lines with the local user's own "a=ssrc:" line in
     * place of the remote ones, reported through onSessionCreated, then onIceGatheringComplete.
     *
     * @return false when the peer has no connection or no offer
     */
    public boolean createAnswer(@NonNull String peer) {
        String offer;
        synchronized (mRemoteOffers) {
            offer = mRemoteOffers.get(peer);
        }
        if (null == offer) {
            Log.d(TAG, "createAnswer: no offer from " + peer);
            return false;
        }

        String ownLine = "a=ssrc:" + (mLocalUserId.hashCode() & 0xffffffffL) + " cname:" + mLocalUserId;
        Matcher matcher = SSRC_CNAME.matcher(offer);
        while (matcher.find()) {
            if (mLocalUserId.equals(matcher.group(2))) {
                ownLine = matcher.group();
            }
        }

        StringBuilder answer = new StringBuilder();
        boolean ownLineWritten = false;
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("a=ssrc:")) {
                if (!ownLineWritten) {
                    answer.append(ownLine).append("\r\n");
                    ownLineWritten = true;
                }
            } else {
                answer.append(line).append("\r\n");
            }
        }
        if (!ownLineWritten) {
            answer.append(ownLine).append("\r\n");
        }

        onSessionCreated(peer, "answer", answer.toString());
        onIceGatheringComplete(peer);
        return true;
    }

    public void removePeer(@NonNull String peer) {
        synchronized (mRemoteOffers) {
            mRemoteOffers.remove(peer);
        }
        Log.d(TAG, "removePeer: " + peer);
    }

    @NonNull
    private static Set<String> cnames(@Nullable String sdp) {
        Set<String> cnames = new LinkedHashSet<>();
        if (null != sdp) {
            Matcher matcher = SSRC_CNAME.matcher(sdp);
            while (matcher.find()) {
                cnames.add(matcher.group(2));
            }
        }
        return cnames;
    }
    //endregion

    //region Controls

    public void mute() {
        mMuted = true;
    }

    public void unMute() {
        mMuted = false;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public void changePeerGain(@NonNull String peer, float gain) {
        Log.d(TAG, "changePeerGain: " + peer + " " + gain);
    }

    public void changePeerPosition(@NonNull String peer, double x, double y) {
        Log.d(TAG, "changePeerPosition: " + peer + " " + x + " " + y);
    }

    /**
     * @return 0: no audio flows through a stand-in, so every peer is silent
     */
    public double getPeerVuMeter(@NonNull String peer) {
        return 0;
    }

    public void startVideo(@Nullable String cameraName) {
        Log.d(TAG, "startVideo: " + cameraName);
        mCameraName = cameraName;
        if (null != cameraName) {
            mCameraListener.onCameraOpening(cameraName);
        }
    }

    public void stopVideo() {
        Log.d(TAG, "stopVideo");
        if (null != mCameraName) {
            mCameraName = null;
            mCameraListener.onCameraClosed();
        }
    }

    public void startScreenCapturer(@NonNull Intent data, int width, int height) {
        Log.d(TAG, "startScreenCapturer: " + width + "x" + height);
    }

    public void stopScreenCapturer() {
        Log.d(TAG, "stopScreenCapturer");
    }

    /**
     * Answers done while the video runs with a camera, else an error.
     */
    public void switchCamera(@NonNull CameraVideoCapturer.CameraSwitchHandler handler) {
        if (null != mCameraName) {
            handler.onCameraSwitchDone(true);
        } else {
            handler.onCameraSwitchError("No camera is running");
        }
    }

    public void attachMediaStream(@NonNull VideoRenderer.Callbacks render, @NonNull MediaStream stream) {
        Log.d(TAG, "attachMediaStream: " + stream.videoTracks());
    }

    public void unattachMediaStream(@NonNull VideoRenderer.Callbacks render, @NonNull MediaStream stream) {
        Log.d(TAG, "unattachMediaStream: " + stream.videoTracks());
    }

    /**
     * Closes every connection, stops the video and drops the EGL base.
     */
    public void release() {
        synchronized (mRemoteOffers) {
            mRemoteOffers.clear();
        }
        stopVideo();
        mEglBase = null;
        mStreamListener.onShutdown();
    }

    @Nullable
    public EglBase.Context getEglBaseContext() {
        return null != mEglBase ? mEglBase.getEglBaseContext() : null;
    }

    /**
     * Acoustic echo cancellation for the engines made after the call.
     */
    public static void enableAec(boolean enable) {
        mAecEnabled = enable;
    }

    /**
     * Noise suppression for the engines made after the call.
     */
    public static void enableNoiseSuppressor(boolean enable) {
        mNoiseSuppressorEnabled = enable;
    }
    //endregion
}
