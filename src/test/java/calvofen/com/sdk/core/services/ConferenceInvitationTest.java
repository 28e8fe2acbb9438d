/*
 * Tests invitations in both directions. Outgoing: invite, inviteUserInfos and getInvitedUsers,
 * with a third user who answers by declining. Incoming: an invitation posted by the server starts
 * the default activity with the inviter's details and raises IncomingCallEvent. An invitation for
 * the held conference, or one whose inviter is the local user, raises nothing. invitation() builds
 * raw InvitationReceivedEvent frames for the stub's push endpoint.
 */
package calvofen.com.sdk.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.events.success.ConferenceRefreshedEvent;
import calvofen.com.sdk.events.success.ConferenceUserCallDeclinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserJoinedEvent;
import calvofen.com.sdk.events.success.IncomingCallEvent;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ConferenceInvitationTest extends SdkHarness {

    /**
     * The same userId is used as the event's userId and as the inviter, so passing the local id
     * makes a frame that looks raised by the local user.
     */
    private static String invitation(String conferenceId, String userId) {
        return "{\"type\":\"InvitationReceivedEvent\",\"conferenceId\":\"" + conferenceId + "\",\"userId\":\""
                + userId + "\",\"conference\":{\"conferenceId\":\"" + conferenceId + "\"},\"inviter\":{\"userId\":\""
                + userId + "\",\"externalId\":\"x\"}}";
    }

    @Test
    public void invitesUsersAndHearsThemDecline() {
        login("ann");
        String id = joinNew("ann's room");
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        bob.join(id);
        // Waiting for bob's join puts him in the conference user list before his name is refreshed
        // below.
        awaitEvent(ConferenceUserJoinedEvent.class);
        PlainUser carl = new PlainUser(port, KEY, SECRET, "carl");
        // carl needs an open socket to receive the InvitationReceivedEvent frame.
        carl.openSocket();

        List<ConferenceRefreshedEvent> invited = Await.result(conferences().invite(id, Collections.singletonList("carl")));
        assertTrue(invited.get(0).isSuccess());
        assertEquals(id, carl.awaitFrame("InvitationReceivedEvent").get("conference").get("conferenceId").asText());

        Iterable<DefaultConferenceUser> reserved = Await.result(conferences().getInvitedUsers(id)).getConferenceUsers();
        // The invited, not yet joined, user is listed by getInvitedUsers.
        assertEquals(carl.id, reserved.iterator().next().getUserId());

        // names are refreshed for users already there; entries without an external id are skipped
        List<ConferenceRefreshedEvent> refreshed = Await.result(conferences().inviteUserInfos(id,
                Arrays.asList(new UserInfo("Bobby", "bob", null), new UserInfo("Nobody", null, null))));
        // Two infos go in and one result comes out: "Nobody" has a null external id and is
        // skipped, as the comment above describes.
        assertEquals(1, refreshed.size());
        assertEquals("Bobby", conferences().findUserById(bob.id).getUserInfo().getName());

        carl.post("conferences/" + id + "/decline", "{}");
        assertEquals(carl.id, awaitEvent(ConferenceUserCallDeclinedEvent.class).getUserId());
    }

    @Test
    public void anInvitationStartsTheIncomingCallUnlessItIsForTheHeldConference() {
        login("ann");
        // Without a default activity there would be nothing for the incoming call to start; the
        // plain Activity class is enough for Robolectric.
        CalvofenPreferences.setDefaultActivity(Activity.class.getName());
        PlainUser bob = new PlainUser(port, KEY, SECRET, "bob");
        String id = bob.post("conferences/create", "{\"conferenceAlias\":\"bob's room\"}").get("conferenceId").asText();
        bob.join(id);

        bob.post("conferences/" + id + "/invite", "{\"externalIds\":[\"ann\"]}");
        awaitEvent(IncomingCallEvent.class);
        // Robolectric records the started intent. Its extras carry the inviter's id, the name and
        // external id "bob" the PlainUser was built with, and the conference id.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(bob.id, call.getStringExtra("UserId"));
        assertEquals("bob", call.getStringExtra("DisplayName"));
        assertEquals("bob", call.getStringExtra("ExternalId"));
        assertEquals(id, call.getStringExtra("ConfId"));
        assertEquals(id, awaitEvent(IncomingCallEvent.class).getConferenceId());
        assertTrue(Await.result(conferences().decline(id)).isSuccess());

        // neither an invitation to the held conference nor one the local user raised rings
        String held = joinNew("ann's room");
        // Clearing here means that only events from the two pushes below can make the final list
        // non-empty.
        clearEvents();
        bob.post("_stub/push/" + CalvofenPreferences.id(), invitation(held, bob.id));
        bob.post("_stub/push/" + CalvofenPreferences.id(), invitation(id, CalvofenPreferences.id()));
        // Nothing is awaited for, so a 500 ms idle lets any IncomingCallEvent arrive before the
        // list is checked.
        Await.idle(500);
        assertTrue(events(IncomingCallEvent.class).isEmpty());
    }
}
