/*
 * Pushes raw server frames into the SDK through the stub's push endpoint and checks how the SDK
 * reacts. The frames cover quality and stats updates, an added participant, the own conference's
 * infos, and a destroyed or ended conference. ICE restart on a socket reconnect is checked both
 * with and without it enabled. The demo conference is checked for its bots' names. Each frame is
 * addressed by the local user's id, and its sender only carries it.
 */
package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.events.success.ConferenceUserJoinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserQualityUpdatedEvent;
import calvofen.com.sdk.events.success.OfferCreatedEvent;
import calvofen.com.sdk.events.success.QualityIndicators;
import calvofen.com.sdk.json.ConferenceDestroyedPush;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ConferenceServerEventsTest extends SdkHarness {

    private void push(PlainUser from, String frame) {
        // The path ends in the local user's id, so the stub delivers the frame to this SDK
        // whichever PlainUser posts it.
        from.post("_stub/push/" + CalvofenPreferences.id(), frame);
    }

    @Test
    public void followsWhatTheServerPushes() {
        login("ann");
        String me = CalvofenPreferences.id();
        String id = joinNew("room");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        bob.joinOnAir(id);
        awaitStream(bob.id);

        push(bob, "{\"type\":\"QualityUpdated\",\"users\":[{\"userId\":\"" + bob.id + "\",\"quality\":\"2\"}]}");
        // Quality travels as the string "2" and is kept as a string on the user.
        assertEquals("2", awaitEvent(ConferenceUserQualityUpdatedEvent.class).getUser().getQuality());

        push(bob, "{\"type\":\"ConferenceStats\",\"conference_id\":\"" + id + "\",\"stats\":[{\"userId\":\"" + me + "\",\"score\":4.5}]}");
        // The stat's score 4.5 becomes the MOS of a QualityIndicators event; the delta of 0
        // demands the exact float.
        assertEquals(4.5f, awaitEvent(QualityIndicators.class).getMos(), 0);

        // Clearing drops bob's earlier join event, so the awaited join can only come from the
        // frame below.
        clearEvents();
        push(bob, "{\"type\":\"ParticipantAdded\",\"conferenceId\":\"" + id + "\",\"userId\":\"u-x\",\"name\":\"Xavier\",\"externalId\":\"x\",\"status\":\"CONNECTING\"}");
        assertEquals("u-x", awaitEvent(ConferenceUserJoinedEvent.class).getUser().getUserId());
        assertEquals("Xavier", conferences().findUserById("u-x").getUserInfo().getName());

        push(bob, "{\"type\":\"OwnConferenceCreatedEvent\",\"conferenceInfos\":{\"conferenceId\":\"" + id + "\",\"conferenceAlias\":\"room\"}}");
        // This frame raises nothing to await, so a 300 ms idle comes before reading the conference
        // infos.
        Await.idle(300);
        assertEquals(id, conferences().getConference().getConferenceInfos().getConferenceId());

        push(bob, "{\"type\":\"ConferenceDestroyedPush\",\"conferenceId\":\"" + id + "\"}");
        assertEquals(id, awaitEvent(ConferenceDestroyedPush.class).getConferenceId());
        // The destroy push ends the media and clears the conference id to null.
        assertFalse(sdk.getMediaService().hasMedia());
        assertNull(conferences().getConferenceId());
    }

    @Test
    public void restartsIceWhenTheSocketComesBackAndClosesWhenTheConferenceEnds() {
        login("ann");
        String id = joinNew("room");
        // The offer count before any reconnect is the baseline both checks below compare against.
        int offers = events(OfferCreatedEvent.class).size();

        sdk.closeSocket();
        assertTrue(Await.result(sdk.logCurrentlySelectedUserWithChain()));
        Await.idle(500);
        // With ICE restart not enabled, reconnecting adds no offer in 500 ms.
        assertEquals(offers, events(OfferCreatedEvent.class).size());

        conferences().setICERestartEnabled(true);
        sdk.closeSocket();
        assertTrue(Await.result(sdk.logCurrentlySelectedUserWithChain()));
        // Once enabled, the reconnect creates at least one more offer than the baseline.
        awaitCount(OfferCreatedEvent.class, offers + 1);

        // the end of the held conference closes the media
        push(new PlainUser(port, KEY, SECRET, "bob"), "{\"type\":\"ConferenceEndedEvent\",\"conferenceId\":\"" + id + "\"}");
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !sdk.getMediaService().hasMedia();
            }
        });
    }

    /**
     * Polls until at least count events of the type are recorded; using at least, not exactly,
     * keeps extra events from stalling the wait.
     */
    private void awaitCount(final Class<?> type, final int count) {
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return events(type).size() >= count;
            }
        });
    }

    @Test
    public void demoJoinsTheServersDemoWithItsBots() {
        login("ann");

        // The demo's result is ignored; only its completion is waited for.
        Await.result(conferences().demo());

        // the server's bots get the names the service gives them when their offers come
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                List<String> names = new ArrayList<>();
                for (DefaultConferenceUser user : conferences().getConferenceUsers()) {
                    names.add(user.getUserInfo().getName());
                }
                // containsAll lets other users, such as the local one, be in the list alongside
                // the three bots.
                return names.containsAll(Arrays.asList("Julie", "Sophie", "Mike"));
            }
        });
    }
}
