/*
 * Covers the conference lifecycle of ConferenceSdkService. It checks create and join with the
 * order of their events, and the user going ON_AIR once the server's offer is answered. It follows
 * a second participant in and out through the conference states. It leaves normally and leaves one
 * the server already ended, and it allows only one conference at a time. Logout is checked, and so
 * is the no-participant timeout, driven by the main looper's clock. awaitState and awaitOnAir poll
 * the service, because these effects arrive asynchronously.
 */
package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;

import org.junit.Test;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.abs.information.ConferenceState;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.events.ConferenceTimeoutUserJoinedEvent;
import calvofen.com.sdk.events.error.NewLoginRequiredEvent;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.ConferenceCreationSuccess;
import calvofen.com.sdk.events.success.ConferenceJoinedSuccessEvent;
import calvofen.com.sdk.events.success.ConferenceLeftSuccessEvent;
import calvofen.com.sdk.events.success.ConferencePreJoinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserJoinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserLeftEvent;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ConferenceSdkServiceTest extends SdkHarness {

    /**
     * The state is read from the current conference information on each poll, since it changes
     * after the call that started it has returned.
     */
    private void awaitState(final ConferenceState state) {
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return state.equals(conferences().getCurrentConferenceInformation().getConferenceState());
            }
        });
    }

    private void awaitOnAir(final String userId) {
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                DefaultConferenceUser user = conferences().findUserById(userId);
                // The user may not be listed yet, so a null result keeps polling instead of
                // failing.
                return null != user && ConferenceUserStatus.ON_AIR.equals(user.getConferenceStatus());
            }
        });
    }

    @Test
    public void createsThenJoinsAndAnswersTheServersOffer() {
        login("ann");
        String me = CalvofenPreferences.id();

        String id = Await.result(conferences().create("room")).getConfId();
        assertEquals(id, awaitEvent(ConferenceCreationSuccess.class).getConferenceId());
        assertTrue(Await.result(conferences().join(id)));

        // indexOf gives each event's place in the recorded list, so this proves pre-join is raised
        // before the joined success.
        assertTrue(indexOf(ConferencePreJoinedEvent.class) < indexOf(ConferenceJoinedSuccessEvent.class));
        assertEquals(id, awaitEvent(ConferenceJoinedSuccessEvent.class).getConferenceId());
        assertEquals(ConferenceState.JOINED, conferences().getCurrentConferenceInformation().getConferenceState());
        assertEquals(1, conferences().getConferenceUsers().size());
        assertEquals(me, conferences().getConferenceUsers().get(0).getUserId());

        // the offer is answered through the media engine: the user goes on air
        awaitOnAir(me);
        // A separate watcher reads the status from the server, checking ON_AIR there and not only
        // in the SDK's own list.
        JsonNode status = new PlainUser(port, KEY, SECRET, "watcher").get("conferences/" + id + "/status");
        assertEquals("ON_AIR", status.get("conferenceUsers").get(0).get("status").asText());
    }

    @Test
    public void followsASecondUserInAndOut() {
        login("ann");
        String id = joinNew("room");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");

        bob.joinOnAir(id);
        awaitStream(bob.id);
        // bob's arrival moves the conference to FIRST_PARTICIPANT.
        awaitState(ConferenceState.FIRST_PARTICIPANT);
        boolean heard = false;
        // Other join events may be recorded too, so every one is checked and heard turns true if
        // any is bob's.
        for (ConferenceUserJoinedEvent joined : events(ConferenceUserJoinedEvent.class)) {
            heard |= bob.id.equals(joined.getUser().getUserId());
        }
        assertTrue(heard);

        bob.post("conferences/" + id + "/leave", "{}");
        assertEquals(bob.id, awaitEvent(ConferenceUserLeftEvent.class).getUser().getUserId());
        // With bob gone the state becomes NO_MORE_PARTICIPANT.
        awaitState(ConferenceState.NO_MORE_PARTICIPANT);

        // the server's new offer without him let the engine drop his stream: back, it comes again
        bob.joinOnAir(id);
        awaitStream(bob.id);
    }

    @Test
    public void leavesAlsoAConferenceTheServerForgot() {
        login("ann");
        // Leaving with no conference fails the promise with NotInConferenceException instead of
        // resolving false.
        assertTrue(Await.error(conferences().leave()) instanceof NotInConferenceException);

        String id = joinNew("room");
        // The information object is kept from before the leave: afterwards it reads LEFT while the
        // service reports no conference.
        ConferenceInformation information = conferences().getCurrentConferenceInformation();
        assertTrue(Await.result(conferences().leave()));
        assertEquals(id, awaitEvent(ConferenceLeftSuccessEvent.class).getConferenceId());
        assertEquals(ConferenceState.LEFT, information.getConferenceState());
        assertFalse(conferences().isInConference());

        String gone = joinNew("other room");
        // The server ends the conference first, yet leave still resolves true and reports that
        // conference's id.
        server.endConference(gone);
        assertTrue(Await.result(conferences().leave()));
        assertEquals(gone, awaitEvent(ConferenceLeftSuccessEvent.class).getConferenceId());
    }

    @Test
    public void joinsOneConferenceAtATime() {
        login("ann");
        String first = joinNew("first");
        String second = Await.result(conferences().create("second")).getConfId();

        // A second join while in first resolves false and leaves the current conference id
        // unchanged.
        assertFalse(Await.result(conferences().join(second)));
        assertEquals(first, conferences().getConferenceId());

        // joining the conference already joined sends no second request
        assertTrue(Await.result(conferences().join(first)));
        JsonNode history = new PlainUser(port, KEY, SECRET, "watcher").get("conferences/" + first + "/history");
        // History from the server holds one entry, the original join, so the repeated join never
        // reached it.
        assertEquals(1, history.size());
    }

    @Test
    public void logoutForgetsTheUserAndClosesTheSocket() {
        login("ann");

        assertTrue(Await.result(conferences().logout()));
        // Logout clears the id to an empty string and closes the socket.
        assertEquals("", CalvofenPreferences.id());
        assertFalse(sdk.isSocketOpen());
        // the next call does not identify the logged-out user again
        sdk.getUserService().getUploadToken();
        awaitEvent(NewLoginRequiredEvent.class);
    }

    @Test
    public void leavesWhenNobodyComesBeforeTheTimeout() {
        login("ann");
        // Timeout in milliseconds; advancing the looper by the same 5000 ms below is just enough
        // to fire it.
        conferences().setTimeOut(5000);
        joinNew("lonely");

        // Robolectric moves the main looper's clock ahead by 5000 ms, so the timer fires with no
        // real wait; the timeout event is followed by a leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        awaitEvent(ConferenceTimeoutUserJoinedEvent.class);
        awaitEvent(ConferenceLeftSuccessEvent.class);
        assertFalse(conferences().isInConference());

        // the fired timer does not count for a later conference: without a timer, leaves are heard
        conferences().setTimeOut(-1);
        String untimed = joinNew("untimed");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        bob.joinOnAir(untimed);
        bob.post("conferences/" + untimed + "/leave", "{}");
        awaitEvent(ConferenceUserLeftEvent.class);
        assertTrue(Await.result(conferences().leave()));

        // leaving ends the timer
        conferences().setTimeOut(5000);
        joinNew("short");
        assertTrue(Await.result(conferences().leave()));
        // Events are cleared after leaving, so only a timer left running could add a timeout event
        // during the 5000 ms advance; the 200 ms idle gives it time to arrive.
        clearEvents();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Await.idle(200);
        assertTrue(events(ConferenceTimeoutUserJoinedEvent.class).isEmpty());

        // somebody coming cancels it
        String id = joinNew("busy");
        // bob arrives before the 5000 ms advance, so no timeout event follows and the conference
        // is still held.
        bob.joinOnAir(id);
        awaitStream(bob.id);
        clearEvents();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Await.idle(200);
        assertTrue(events(ConferenceTimeoutUserJoinedEvent.class).isEmpty());
        assertTrue(conferences().isInConference());
    }
}
