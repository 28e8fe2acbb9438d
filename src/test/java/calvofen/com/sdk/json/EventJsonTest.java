package calvofen.com.sdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvofen.android.media.SdpCandidate;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.json.internal.MetadataHolder;
import calvofen.com.sdk.models.CandidatesPush;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;
import calvofen.com.sdk.networking.DeviceType;

public class EventJsonTest {
    private final ObjectMapper mapper = new ObjectMapper();

    /** Reads a server frame (quotes written ') as an Event, checking that getType() is its type. */
    private Event read(String frame) throws Exception {
        final String text = frame.replace('\'', '"');
        final Event event = mapper.readValue(text, Event.class);
        assertEquals(mapper.readTree(text).get("type").asText(), event.getType());
        return event;
    }

    private void assertJson(String expected, Object body) throws Exception {
        assertEquals(mapper.readTree(expected.replace('\'', '"')), mapper.valueToTree(body));
    }

    @Test
    public void readsConferenceFrames() throws Exception {
        final OfferCreated offer = (OfferCreated) read("{'type':'OfferCreated','conferenceId':'c1','userId':'u1',"
                + "'externalId':'e1','name':'Ann','avatarUrl':'a.png','device':'ANDROID','master':true,'unknown':1,"
                + "'description':{'type':'offer','sdp':'a=ssrc:42 cname:u1'},"
                + "'candidates':[{'mid':'audio','mline_index':0,'sdp':'candidate:1'}]}");
        assertEquals("c1", offer.getConferenceId());
        assertEquals("u1", offer.getUserId());
        assertEquals("e1", offer.getExternalId());
        assertEquals("Ann", offer.getName());
        assertTrue(offer.isMaster());
        assertEquals("offer", offer.getDescription().getType());
        assertEquals("a=ssrc:42 cname:u1", offer.getDescription().getSdp());
        assertEquals("audio", offer.getCandidates().get(0).getMid());
        assertEquals("0", offer.getCandidates().get(0).getmLine());
        assertEquals("candidate:1", offer.getCandidates().get(0).getSdp());

        final ConferenceUserAdded added = (ConferenceUserAdded) read("{'type':'ParticipantAdded','conferenceId':'c1',"
                + "'userId':'u2','name':'Bob','externalId':'e2','avatarUrl':'b.png','status':'CONNECTING'}");
        assertEquals("u2", added.getUserId());
        assertEquals("e2", added.getExternalId());
        assertEquals("b.png", added.getAvatarUrl());
        assertEquals("CONNECTING", added.getStatus());

        final ParticipantUpdated updated = (ParticipantUpdated) read(
                "{'type':'ParticipantUpdated','conferenceId':'c1','userId':'u2','status':'ON_AIR'}");
        assertEquals("c1", updated.getConferenceId());
        assertEquals("ON_AIR", updated.getStatus());

        final InvitationReceivedEvent invitation = (InvitationReceivedEvent) read("{'type':'InvitationReceivedEvent',"
                + "'conferenceId':'c1','userId':'u3','conference':{'conferenceId':'c1','conferenceAlias':'room',"
                + "'conferenceType':'SCHEDULED'},'inviter':{'userId':'u1','externalId':'e1','nickName':'Ann',"
                + "'externalAvatarUrl':'a.png'}}");
        assertEquals("u3", invitation.getUserId());
        assertEquals("room", invitation.getConference().getConferenceAlias());
        assertEquals("SCHEDULED", invitation.getConference().getConferenceType());
        assertEquals("u1", invitation.getInviter().userId);
        assertEquals("e1", invitation.getInviter().externalId);
        assertEquals("Ann", invitation.getInviter().nickName);
        assertEquals("a.png", invitation.getInviter().externalAvatarUrl);

        final RecordingStatusUpdateEvent recording = (RecordingStatusUpdateEvent) read("{'type':'RecordingStatusUpdated',"
                + "'conferenceId':'c1','userId':'u1','recordingStatus':'RECORDING','timeStamp':1700}");
        assertEquals("u1", recording.getUserId());
        assertEquals("RECORDING", recording.getRecordingStatus());
        assertEquals(1700, recording.getTimeStamp());

        final ConferenceStats stats = (ConferenceStats) read(
                "{'type':'ConferenceStats','conference_id':'c1','stats':[{'userId':'u1','score':4.5}]}");
        assertEquals("c1", stats.getConference_id());
        assertEquals(4.5f, stats.getScore("u1"), 0);
        assertEquals(0f, stats.getScore("u9"), 0);
    }

    @Test
    public void readsEveryRegisteredTypeWithItsOwnClass() throws Exception {
        for (JsonSubTypes.Type type : Event.class.getAnnotation(JsonSubTypes.class).value()) {
            assertEquals(type.value(), read("{'type':'" + type.name() + "'}").getClass());
        }
    }

    @Test(expected = JsonMappingException.class)
    public void refusesAFrameOfUnknownType() throws Exception {
        read("{'type':'NoSuchEvent','conferenceId':'c1'}");
    }

    @Test
    public void writesRequestBodiesAndReadsAnswersOfPROTOCOL() throws Exception {
        assertJson("{'type':'BroadcastEvent','message':'hi'}", new BroadcastEvent("hi"));
        assertJson("{'deviceType':'ANDROID','listener':true}", new JoinParameters(DeviceType.ANDROID, true));
        final MetadataHolder metadata = new MetadataHolder();
        metadata.put("k", "v");
        assertJson("{'conferenceAlias':'room','metadata':{'k':'v'}}", new CreateConferenceParams("room", metadata, null));
        assertJson("{'candidates':[{'mid':'audio','mline_index':0,'sdp':'c'}]}",
                new CandidatesPush(new SdpCandidate[]{new SdpCandidate("audio", 0, "c")}));

        final StopVideoResponse video = mapper.readValue("{\"userId\":\"u1\",\"description\":{\"type\":\"offer\","
                + "\"sdp\":\"s\"},\"candidates\":[]}", StopVideoResponse.class);
        assertEquals("u1", video.getUserId());
        assertEquals("s", video.getDescription().getSdp());

        final GetConferenceStatusEvent status = mapper.readValue(("{'conferenceId':'c1','type':'STANDARD',"
                + "'conferenceUsers':[{'userId':'u2','status':'RESERVED','quality':'HIGH','userInfo':{'externalId':'e2'}}]}")
                .replace('\'', '"'), GetConferenceStatusEvent.class);
        final DefaultConferenceUser user = status.getConferenceUsers().get(0);
        assertEquals("u2", user.getProfile().getUserId());
        assertEquals(ConferenceUserStatus.RESERVED, user.getConferenceStatus());
        assertEquals("e2", user.getUserInfo().getExternalId());
    }
}
