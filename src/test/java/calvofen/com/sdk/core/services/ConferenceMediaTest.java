/*
 * Exercises the media controls of a joined conference. These cover self mute and listener mode,
 * muting and placing another user, VU meter and current speaker, stream rendering, camera and
 * video, screen share through ScreenShareActivity, and listening versus joining. bob joins on air
 * so that his stream exists before the controls act on it. The second test denies RECORD_AUDIO and
 * expects unmuting and joining to be refused with a PermissionRefusedEvent.
 */
package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calvofen.android.media.MediaStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.webrtc.VideoRenderer;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.events.error.PermissionRefusedEvent;
import calvofen.com.sdk.events.success.CameraSwitchSuccessEvent;

public class ConferenceMediaTest extends SdkHarness {

    @Test
    public void controlsTheMediaOfTheConference() {
        login("ann");
        final ConferenceSdkService conferences = conferences();
        String id = joinNew("room");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        // Joining on air makes bob's stream reach the SDK; awaitStream waits for it before any
        // per-user call.
        bob.joinOnAir(id);
        awaitStream(bob.id);
        // the default speaker, set on by the SDK's start, routes the joined conference
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        assertTrue(conferences.mute(true));
        assertTrue(conferences.isMuted());
        assertTrue(conferences.mute(false));
        assertFalse(conferences.isMuted());
        conferences.setListenerMode(true);
        // Listener mode is set twice and cleared once, and the user ends unmuted, so the mode
        // behaves as a flag, not a count.
        conferences.setListenerMode(true);
        assertTrue(conferences.isMuted());
        conferences.setListenerMode(false);
        assertFalse(conferences.isMuted());

        assertTrue(conferences.muteUser(bob.id, true));
        assertTrue(conferences.isUserMuted(bob.id));
        // An id not in the conference gives false, not an exception.
        assertFalse(conferences.muteUser("nobody", true));
        assertTrue(conferences.setUserPosition(bob.id, 0.5, 1));
        // A zero delta demands exactly 0 for bob's meter from the stub stream.
        assertEquals(0, conferences.getPeerVuMeter(bob.id), 0);
        assertEquals(bob.id, conferences.currentSpeaker());

        MediaStream stream = conferences.getMapOfStreams().get(bob.id);
        // An anonymous renderer with no overridden methods is enough for attach and detach to both
        // return true.
        VideoRenderer.Callbacks renderer = new VideoRenderer.Callbacks() {
        };
        assertTrue(conferences.attachMediaStream(stream, renderer));
        assertTrue(conferences.unAttachMediaStream(stream, renderer));

        // The camera is chosen before startVideo so the video starts on it.
        conferences.setDefaultCamera("front");
        assertTrue(Await.result(conferences.startVideo()));
        assertTrue(conferences.isVideoOn());
        assertTrue(Await.result(conferences.switchCamera()));
        awaitEvent(CameraSwitchSuccessEvent.class);
        // toggleVideo returns nothing to await, so the test polls until video reads off.
        conferences.toggleVideo();
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !conferences.isVideoOn();
            }
        });

        // sharing starts with the SDK's activity, which asks the system for the screen capture
        conferences.toggleScreenShare();
        // Starting the share only launches ScreenShareActivity; the test builds that activity from
        // the recorded intent.
        Intent request = shadowOf(app).getNextStartedActivity();
        ScreenShareActivity activity = Robolectric.buildActivity(ScreenShareActivity.class, request).create().get();
        ShadowActivity screen = shadowOf(activity);
        // The activity's own request for the capture is answered with RESULT_OK. The activity then
        // finishes, and sharing turns on shortly after.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return conferences.isScreenShareOn();
            }
        });
        conferences.toggleScreenShare();
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !conferences.isScreenShareOn();
            }
        });

        // listening joins as a listener
        assertTrue(Await.result(conferences.leave()));
        assertTrue(Await.result(conferences.listenConference(id)));
        // listenConference joins in listener mode, and a later plain joinCalvofenConference of the
        // same id clears it.
        assertTrue(conferences.isListenerMode());
        assertTrue(Await.result(conferences.leave()));
        assertTrue(Await.result(conferences.joinCalvofenConference(id)));
        assertFalse(conferences.isListenerMode());
    }

    @Test
    public void withoutTheMicrophoneNeitherUnmutesNorJoins() {
        login("ann");
        joinNew("room");
        assertTrue(conferences().mute(true));
        // The permission is denied after joining and muting, so only the later unmute and the next
        // join meet it.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);

        assertFalse(conferences().mute(false));
        awaitEvent(PermissionRefusedEvent.class);
        assertTrue(Await.result(conferences().leave()));

        clearEvents();
        // Creating still succeeds without the microphone. The join resolves false and reports the
        // MICROPHONE permission, and the service stays out of a conference.
        String other = Await.result(conferences().create("other")).getConfId();
        assertFalse(Await.result(conferences().join(other)));
        assertEquals(PermissionRefusedEvent.Permission.MICROPHONE, awaitEvent(PermissionRefusedEvent.class).getPermission());
        assertFalse(conferences().isInConference());
    }
}
