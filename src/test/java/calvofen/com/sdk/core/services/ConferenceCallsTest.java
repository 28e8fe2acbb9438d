/*
 * Drives conference features against the harness's stub server: recording start and toggle, status
 * and history reads followed by replay, subscriptions to conference and call events, and broadcast
 * messages. Each test logs in first, then joins a conference or subscribes to one. A PlainUser
 * plays a second participant through HTTP posts and, where needed, its own socket. Results are
 * read in two ways: Await.result on the promise a call returns, or the events the harness records.
 */
package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.ConferenceSimpleState;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.ConferenceEndedEvent;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.events.success.SendBroadcastResultEvent;
import calvofen.com.sdk.events.success.SubscribeConferenceEvent;
import calvofen.com.sdk.events.success.UnSubscribeFromConferenceAnswerEvent;
import calvofen.com.sdk.json.RecordingStatusUpdateEvent;
import calvofen.com.sdk.json.SdkConferenceCreated;
import calvofen.com.sdk.json.SdkConferenceEnded;
import calvofen.com.sdk.models.HistoryConference;
import calvofen.com.sdk.models.RecordingStatus;
import calvofen.com.sdk.models.impl.DefaultConference;

public class ConferenceCallsTest extends SdkHarness {

    @Test
    public void recordsUntilToggledOff() {
        login("ann");
        joinNew("recorded");
        final DefaultConference conference = conferences().getConference();

        // A successful start resolves true and is followed by a RecordingStatusUpdateEvent. It
        // also fills the conference's status, its recording user (the local id) and its start
        // timestamp.
        assertTrue(Await.result(conferences().startRecording()));
        assertEquals("RECORDING", awaitEvent(RecordingStatusUpdateEvent.class).getRecordingStatus());
        assertEquals(RecordingStatus.RECORDING, conference.getRecordingStatus());
        assertEquals(CalvofenPreferences.id(), conference.getRecordingUser());
        assertNotNull(conference.getStartRecordTimestamp());
        // already recording: the server refuses
        assertFalse(Await.result(conferences().startRecording()));

        // toggleRecording returns nothing to await, so the test polls until the status reads
        // NOT_RECORDING; by then the recording user is null again.
        conferences().toggleRecording();
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return RecordingStatus.NOT_RECORDING.equals(conference.getRecordingStatus());
            }
        });
        assertEquals(null, conference.getRecordingUser());
    }

    @Test
    public void readsStatusAndHistoryThenReplays() {
        login("ann");
        String id = joinNew("room");

        GetConferenceStatusEvent status = Await.result(conferences().getConferenceStatus(id));
        // The local user is alone in the room, so the first entry of both the status and the
        // history is her own id.
        assertEquals(CalvofenPreferences.id(), status.getConferenceUsers().get(0).getUserId());
        List<HistoryConference> history = Await.result(conferences().conferenceHistory(id)).getItems();
        assertEquals(CalvofenPreferences.id(), history.get(0).getUserId());

        // Replay is asked for only after leaving, and it leaves the service in the REPLAY
        // conference type.
        assertTrue(Await.result(conferences().leave()));
        assertTrue(Await.result(conferences().replay(id, 0)));
        assertEquals(ConferenceSimpleState.REPLAY, conferences().getConferenceType());
    }

    @Test
    public void subscribersHearTheEndOfAConference() {
        login("ann");
        // port, KEY and SECRET come from the harness, so bob talks to the same stub server as the
        // SDK.
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        String kept = bob.post("conferences/create", "{\"conferenceAlias\":\"kept\"}").get("conferenceId").asText();
        String dropped = bob.post("conferences/create", "{\"conferenceAlias\":\"dropped\"}").get("conferenceId").asText();
        // bob joins both conferences so that his later leave posts end them.
        bob.join(kept);
        bob.join(dropped);

        assertTrue(Await.result(conferences().subscribe(kept)));
        assertEquals(kept, awaitEvent(SubscribeConferenceEvent.class).getSubscribeConference().getConferenceId());
        assertTrue(Await.result(conferences().subscribe(dropped)));
        // dropped is subscribed and then unsubscribed again, so its end should not be reported;
        // kept stays subscribed.
        assertTrue(Await.result(conferences().unSubscribe(dropped)));
        assertEquals(dropped, awaitEvent(UnSubscribeFromConferenceAnswerEvent.class).getConferenceId());
        assertTrue(Await.result(conferences().subscribeForCall(kept)));
        assertTrue(Await.result(conferences().unSubscribeFromCall(kept)));
        // subscribed for calls: told when the conference starts and when it ends
        String called = bob.post("conferences/create", "{\"conferenceAlias\":\"called\"}").get("conferenceId").asText();
        assertTrue(Await.result(conferences().subscribeForCall(called)));
        bob.join(called);
        // bob's join of called, a conference subscribed for calls, raises SdkConferenceCreated.
        awaitEvent(SdkConferenceCreated.class);
        bob.post("conferences/" + called + "/leave", "{}");
        awaitEvent(SdkConferenceEnded.class);

        // Both are ended by bob's leave, but only kept, still subscribed, comes back as a
        // ConferenceEndedEvent.
        bob.post("conferences/" + dropped + "/leave", "{}");
        bob.post("conferences/" + kept + "/leave", "{}");
        assertEquals(kept, awaitEvent(ConferenceEndedEvent.class).getEvent().getConferenceId());
        // The 300 ms idle lets any late event arrive before counting. One ConferenceEndedEvent
        // (kept) and one SdkConferenceEnded (called) show that the unsubscribed dropped and the
        // call-unsubscribed kept add nothing more.
        Await.idle(300);
        assertEquals(1, events(ConferenceEndedEvent.class).size());
        assertEquals(1, events(SdkConferenceEnded.class).size());
    }

    @Test
    public void broadcastsToTheOthersOnlyInAConference() {
        login("ann");
        String id = joinNew("room");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        // bob needs his own socket to receive the BroadcastEvent frame read below.
        bob.openSocket();
        bob.join(id);

        assertTrue(Await.result(conferences().sendBroadcastMessage(id, "hello")));
        assertTrue(awaitEvent(SendBroadcastResultEvent.class).isSuccess());
        assertEquals("hello", bob.awaitFrame("BroadcastEvent").get("message").asText());
        // An unknown conference id resolves false rather than failing the promise.
        assertFalse(Await.result(conferences().sendBroadcastMessage("unknown", "hello")));

        assertTrue(Await.result(conferences().leave()));
        // Out of a conference, the overload without a conference id fails with
        // NotInConferenceException instead of resolving false.
        assertTrue(Await.error(conferences().sendBroadcastMessage("alone")) instanceof NotInConferenceException);
        bob.close();
    }
}
