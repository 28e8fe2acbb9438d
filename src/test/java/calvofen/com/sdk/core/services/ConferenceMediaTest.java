package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.calvofen.android.media.MediaStream;

import org.junit.Test;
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
        bob.joinOnAir(id);
        awaitStream(bob.id);

        assertTrue(conferences.mute(true));
        assertTrue(conferences.isMuted());
        assertTrue(conferences.mute(false));
        assertFalse(conferences.isMuted());
        conferences.setListenerMode(true);
        assertTrue(conferences.isMuted());

        assertTrue(conferences.muteUser(bob.id, true));
        assertTrue(conferences.isUserMuted(bob.id));
        assertFalse(conferences.muteUser("nobody", true));
        assertTrue(conferences.setUserPosition(bob.id, 0.5, 1));
        assertEquals(0, conferences.getPeerVuMeter(bob.id), 0);
        assertEquals(bob.id, conferences.currentSpeaker());

        MediaStream stream = conferences.getMapOfStreams().get(bob.id);
        VideoRenderer.Callbacks renderer = new VideoRenderer.Callbacks() {
        };
        assertTrue(conferences.attachMediaStream(stream, renderer));
        assertTrue(conferences.unAttachMediaStream(stream, renderer));

        conferences.setDefaultCamera("front");
        assertTrue(Await.result(conferences.startVideo()));
        assertTrue(conferences.isVideoOn());
        assertTrue(Await.result(conferences.switchCamera()));
        awaitEvent(CameraSwitchSuccessEvent.class);
        conferences.toggleVideo();
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !conferences.isVideoOn();
            }
        });

        assertTrue(Await.result(conferences.startScreenShare(new Intent(), 640, 480)));
        assertTrue(conferences.isScreenShareOn());
        conferences.toggleScreenShare();
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !conferences.isScreenShareOn();
            }
        });
        // sharing again starts by asking the system for the screen capture
        conferences.toggleScreenShare();
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // listening joins as a listener
        assertTrue(Await.result(conferences.leave()));
        assertTrue(Await.result(conferences.listenConference(id)));
        assertTrue(conferences.isListenerMode());
    }

    @Test
    public void withoutTheMicrophoneNeitherUnmutesNorJoins() {
        login("ann");
        joinNew("room");
        assertTrue(conferences().mute(true));
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);

        assertFalse(conferences().mute(false));
        awaitEvent(PermissionRefusedEvent.class);
        assertTrue(Await.result(conferences().leave()));

        clearEvents();
        String other = Await.result(conferences().create("other")).getConfId();
        assertFalse(Await.result(conferences().join(other)));
        assertEquals(PermissionRefusedEvent.Permission.MICROPHONE, awaitEvent(PermissionRefusedEvent.class).getPermission());
        assertFalse(conferences().isInConference());
    }
}
