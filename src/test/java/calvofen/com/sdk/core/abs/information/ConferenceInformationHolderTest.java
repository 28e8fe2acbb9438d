package calvofen.com.sdk.core.abs.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.List;

import calvofen.com.sdk.events.success.ResumeConference;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public class ConferenceInformationHolderTest {
    @Test
    public void keepsOneInformationPerConferenceId() {
        final ConferenceInformationHolder holder = new ConferenceInformationHolder();
        final ConferenceInformation information = holder.getInformation("c1");

        assertEquals("c1", information.getConference().getConferenceId());
        assertEquals(ConferenceState.DEFAULT, information.getState());
        assertSame(information, holder.getInformation("c1"));
        assertNotSame(information, holder.getInformation("c2"));
        assertEquals("c2", holder.getInformation("c2").getConference().getConferenceId());
    }

    @Test
    public void turnsTheJoinAnswersParticipantsIntoConferenceUsers() throws Exception {
        final ResumeConference answer = new ObjectMapper().readValue(("{'conferenceId':'c1','conferenceAlias':'room',"
                + "'participants':[{'userId':'u1','status':'ON_AIR','quality':'HIGH','userInfo':{'name':'Ann',"
                + "'externalId':'e1','avatarUrl':'a.png'}},{'userId':'u2','status':'CONNECTING'}]}")
                .replace('\'', '"'), ResumeConference.class);
        final ConferenceInformation information = new ConferenceInformationHolder().getInformation("c1");
        information.getConference().getConferenceUsers().add(new DefaultConferenceUser("gone", null));

        information.participantsToConferenceUsers(answer.getParticipants());

        final List<DefaultConferenceUser> users = information.getConference().getConferenceUsers();
        assertEquals(2, users.size());
        assertEquals("u1", users.get(0).getUserId());
        assertEquals(ConferenceUserStatus.ON_AIR, users.get(0).getConferenceStatus());
        assertEquals("Ann", users.get(0).getUserInfo().getName());
        assertEquals("e1", users.get(0).getUserInfo().getExternalId());
        assertEquals("u2", users.get(1).getProfile().getUserId());
        assertEquals(ConferenceUserStatus.CONNECTING, users.get(1).getConferenceStatus());
    }
}
