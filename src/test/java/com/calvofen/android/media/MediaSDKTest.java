/*
 * Tests MediaSDK's offer and answer handling and candidate forwarding under Robolectric.
 * recordingMedia subclasses MediaSDK to log, in order, each candidate applied and each session
 * description created, then delegates. mCallback collects the messages MediaSDK emits when an
 * answer is ready, and mListener collects discovered ICE candidates. The description timeout is a
 * class-level setting, so it is shortened before each test and restored afterwards.
 */
package com.calvofen.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.calvofen.android.media.peer.PendingPeerCallback;
import com.calvofen.android.media.peer.SdpDescription;
import com.calvofen.android.media.peer.SdpMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.webrtc.CameraVideoCapturer;

@RunWith(RobolectricTestRunner.class)
public class MediaSDKTest {
    /**
     * An offer with two ssrc lines, 1111 and 2222. The tests pass 1111 as the peer's ssrc.
     */
    private static final String OFFER = "v=0\r\ns=-\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
            + "a=ssrc:1111 cname:me\r\na=ssrc:2222 cname:bob\r\n";
    private static final List<SdpCandidate> NONE = Collections.emptyList();

    private final List<String> mCalls = new ArrayList<>();
    private final List<SdpMessage> mMessages = new ArrayList<>();
    private final List<SdpCandidate[]> mDiscovered = new ArrayList<>();
    private final PendingPeerCallback mCallback = new PendingPeerCallback() {
        public void onMessage(SdpMessage message) {
            mMessages.add(message);
        }
    };
    private final MediaEngine.StreamListener mListener = new MediaEngine.StreamListener() {
        public void onStreamAdded(String peer, MediaStream stream) { }
        public void onStreamUpdated(String peer, MediaStream stream) { }
        public void onStreamRemoved(String peer) { }
        public void onShutdown() { }
        public void onScreenStreamAdded(String peer, MediaStream stream) { }
        public void onScreenStreamRemoved(String peer) { }
        public void onIceCandidateDiscovered(String peer, SdpCandidate[] candidates) {
            mDiscovered.add(candidates);
        }
    };
    private final CameraVideoCapturer.CameraEventsHandler mCamera = new CameraVideoCapturer.CameraEventsHandler() {
        public void onCameraError(String error) { }
        public void onCameraDisconnected() { }
        public void onCameraFreezed(String error) { }
        public void onCameraOpening(String cameraName) { }
        public void onFirstFrameAvailable() { }
        public void onCameraClosed() { }
    };

    @Before
    public void setUp() {
        // Shortens the wait for a session description so tests that never get one finish quickly.
        // tearDown puts back 5000 because the setting outlives the test.
        MediaSDK.setDescriptionTimeout(50);
    }

    @After
    public void tearDown() {
        MediaSDK.setDescriptionTimeout(5000);
    }

    /** Records the engine calls MediaSDK makes, in order. */
    private MediaSDK recordingMedia() throws MediaEngineException {
        // Logs before calling super, so the order in mCalls is the order MediaSDK made the calls.
        return new MediaSDK(RuntimeEnvironment.getApplication(), "me", mListener, mCamera, true, true) {
            @Override
            public void setPeerCandidate(String peer, String mid, int index, String sdp) {
                mCalls.add("candidate " + sdp);
                super.setPeerCandidate(peer, mid, index, sdp);
            }

            @Override
            public void onSessionCreated(String peer, String type, String sdp) {
                mCalls.add(type + " " + sdp);
                super.onSessionCreated(peer, type, sdp);
            }
        };
    }

    @Test
    public void answersOfferAfterApplyingItsCandidates() throws Exception {
        recordingMedia().createAnswerForPeer("me", 1111, new SdpDescription("offer", OFFER),
                Arrays.asList(new SdpCandidate("audio", 0, "candidate:1")), true, mCallback);

        // The candidate is applied before the answer is created, and exactly one message carries
        // the same sdp that onSessionCreated received.
        assertEquals(2, mCalls.size());
        assertEquals("candidate candidate:1", mCalls.get(0));
        assertEquals(1, mMessages.size());
        SdpDescription answer = mMessages.get(0).getDescription();
        assertEquals("answer " + answer.getSdp(), mCalls.get(1));
        assertEquals("answer", answer.getType());
    }

    @Test
    public void refusesOfferItCannotRead() throws Exception {
        try {
            // An empty offer raises MediaEngineException before any message is emitted.
            recordingMedia().createAnswerForPeer("me", 0, new SdpDescription("offer", ""), NONE, true, mCallback);
            fail("an empty offer was read");
        } catch (MediaEngineException expected) {
            assertTrue(mMessages.isEmpty());
        }
    }

    @Test
    public void pendingAnswerIsUnlockedOnlyByAnAnswerOfItsPeer() throws Exception {
        // createAnswer fires three descriptions that must not complete the pending answer: a
        // pranswer, an offer, and an answer for another peer.
        MediaSDK media = new MediaSDK(RuntimeEnvironment.getApplication(), "me", mListener, mCamera, true, true) {
            @Override
            public boolean createAnswer(String peer) {
                onSessionCreated(peer, "pranswer", "v=0");
                onSessionCreated(peer, "offer", "v=0");
                onSessionCreated("other", "answer", "v=0");
                return true;
            }
        };
        media.createAnswerForPeer("me", 1111, new SdpDescription("offer", OFFER), NONE, true, mCallback);
        assertTrue(mMessages.isEmpty());

        try {
            // The first request is still pending, so an identical second one is refused.
            media.createAnswerForPeer("me", 1111, new SdpDescription("offer", OFFER), NONE, true, mCallback);
            fail("a second answer was awaited while the first was pending");
        } catch (MediaEngineException expected) {
            // the same type and peer make an equal operation
        }

        // Only an "answer" for the same peer completes it, and its sdp v=1 reaches the callback.
        media.onSessionCreated("me", "answer", "v=1");
        assertEquals(1, mMessages.size());
        assertEquals("v=1", mMessages.get(0).getDescription().getSdp());
    }

    @Test
    public void discoveredCandidatesReachListenerAndPeerList() throws Exception {
        MediaSDK media = recordingMedia();
        SdpCandidate[] candidates = {new SdpCandidate("audio", 0, "candidate:1")};
        media.onIceCandidateDiscovered("me", candidates);
        // The listener receives the same candidates that were discovered.
        assertArrayEquals(candidates, mDiscovered.get(0));

        // Clears earlier log lines so the count reflects only the gathering calls.
        ShadowLog.clear();
        media.onIceGatheringComplete("me");
        // "me" has a discovered candidate, so completing its gathering logs no warning. "other"
        // has none, which gives one warning.
        assertEquals(0, warnings());
        media.onIceGatheringComplete("other");
        assertEquals(1, warnings());
    }

    /**
     * Counts WARN entries under MediaSDK.TAG that start with the no-candidate message.
     */
    private int warnings() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MediaSDK.TAG)) {
            if (Log.WARN == item.type && item.msg.startsWith("No ICE candidate gathered")) {
                count++;
            }
        }
        return count;
    }
}
