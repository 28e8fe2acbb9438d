package calvofen.com.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.impl.DefaultConference;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ConferenceModelTest {
    @Test
    public void readsWireNamesAndNullForUnknownOnes() {
        assertEquals(ConferenceUserStatus.ON_AIR, ConferenceUserStatus.fromString("ON_AIR"));
        assertNull(ConferenceUserStatus.fromString("ON_HOLD"));
        assertNull(ConferenceUserStatus.fromString(null));

        assertEquals(ConferenceType.SCHEDULED, ConferenceType.fromId("scheduled"));
        assertEquals(ConferenceType.STANDARD, ConferenceType.fromId(ConferenceType.STANDARD.value()));
        assertNull(ConferenceType.fromId("REPLAY"));
    }

    @Test
    public void findsAUserById() {
        final DefaultConference conference = new DefaultConference("c1");
        final DefaultConferenceUser bob = new DefaultConferenceUser("u2", null);
        conference.getConferenceUsers().add(new DefaultConferenceUser("u1", null));
        conference.getConferenceUsers().add(bob);

        assertSame(bob, conference.findUserById("u2"));
        assertNull(conference.findUserById("u3"));
        assertNull(conference.findUserById(null));
    }

    @Test
    public void updatesOnlyWhatDiffers() {
        final DefaultConferenceUser user = new DefaultConferenceUser("u1", null, new UserInfo("Ann", "e1", "a.png"));

        assertFalse(user.updateIfNeeded("Ann", "a.png"));
        assertFalse(user.updateIfNeeded(null, null));
        assertTrue(user.updateIfNeeded("Anna", null));
        assertEquals("Anna", user.getUserInfo().getName());
        assertEquals("a.png", user.getUserInfo().getAvatarUrl());
        assertEquals("e1", user.getUserInfo().getExternalId());

        final DefaultConferenceUser unknown = new DefaultConferenceUser("u2", null);
        assertTrue(unknown.updateIfNeeded(null, "b.png"));
        assertEquals("b.png", unknown.getUserInfo().getAvatarUrl());
    }
}
