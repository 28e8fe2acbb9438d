/*
 * Turns socket activity into EventBus posts. State changes, errors, and the opening and closing of
 * the connection each become a small event. Every text frame is parsed by Jackson into an Event,
 * then wrap picks the event class for its type and builds it from both the raw text and the parsed
 * object. Subscribers register for the wrapper class, or for the parsed class itself when the type
 * has no case. WebSocketProxy drives this class through SocketListener, calling onDisconnected or
 * onClose depending on how the socket ended. A frame that cannot be read posts DispatchErrorEvent
 * and is not rethrown.
 */
package calvofen.com.sdk.core.network.websocket;

import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.services.authenticate.WebSocketState;
import calvofen.com.sdk.events.error.DispatchErrorEvent;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.SocketErrorEvent;
import calvofen.com.sdk.events.success.BadgeUpdate;
import calvofen.com.sdk.events.success.ConferenceDestroyedPushEvent;
import calvofen.com.sdk.events.success.ConferenceEndedEvent;
import calvofen.com.sdk.events.success.ConferenceStatsEvent;
import calvofen.com.sdk.events.success.ConferenceUpdated;
import calvofen.com.sdk.events.success.ConferenceUpdatedEvent;
import calvofen.com.sdk.events.success.ConferenceUserAddedEvent;
import calvofen.com.sdk.events.success.ConferenceUserSwitchEvent;
import calvofen.com.sdk.events.success.ContactAddedEvent;
import calvofen.com.sdk.events.success.FileConvertedEvent;
import calvofen.com.sdk.events.success.FilePresentationStartedEvent;
import calvofen.com.sdk.events.success.FilePresentationStoppedEvent;
import calvofen.com.sdk.events.success.FilePresentationUpdatedEvent;
import calvofen.com.sdk.events.success.InvitationReceived;
import calvofen.com.sdk.events.success.MeetingActivityAdded;
import calvofen.com.sdk.events.success.MeetingActivityDeleted;
import calvofen.com.sdk.events.success.MeetingActivityUpdated;
import calvofen.com.sdk.events.success.MeetingAddedOrUpdated;
import calvofen.com.sdk.events.success.MeetingDeleted;
import calvofen.com.sdk.events.success.MeetingEventAddedOrUpdated;
import calvofen.com.sdk.events.success.MeetingReadTimeStampUpdated;
import calvofen.com.sdk.events.success.OfferCreatedEvent;
import calvofen.com.sdk.events.success.OwnConferenceStartedEvent;
import calvofen.com.sdk.events.success.OwnConferenceUserSwitchEvent;
import calvofen.com.sdk.events.success.OwnContactRemoved;
import calvofen.com.sdk.events.success.OwnExternalInvitationSent;
import calvofen.com.sdk.events.success.OwnProfileUpdatedEvent;
import calvofen.com.sdk.events.success.OwnUserInvitedEvent;
import calvofen.com.sdk.events.success.ParticipantUpdatedEvent;
import calvofen.com.sdk.events.success.PeerConnectionStatusUpdatedEvent;
import calvofen.com.sdk.events.success.ProfileUpdated;
import calvofen.com.sdk.events.success.QualityUpdatedEvent;
import calvofen.com.sdk.events.success.RecordingStatusUpdate;
import calvofen.com.sdk.events.success.RenegociationEndedEvent;
import calvofen.com.sdk.events.success.RenegociationUpdate;
import calvofen.com.sdk.events.success.SocketConnectEvent;
import calvofen.com.sdk.events.success.SocketDisconnectEvent;
import calvofen.com.sdk.events.success.SocketStateChangeEvent;
import calvofen.com.sdk.events.success.UserInvitedEvent;
import calvofen.com.sdk.events.success.VideoPresentationPausedEvent;
import calvofen.com.sdk.events.success.VideoPresentationPlayEvent;
import calvofen.com.sdk.events.success.VideoPresentationSeekEvent;
import calvofen.com.sdk.events.success.VideoPresentationStartedEvent;
import calvofen.com.sdk.events.success.VideoPresentationStoppedEvent;
import calvofen.com.sdk.events.success.WhisperInviteAcceptedEvent;
import calvofen.com.sdk.events.success.WhisperInviteDeclinedEvent;
import calvofen.com.sdk.events.success.WhisperInviteReceivedEvent;
import calvofen.com.sdk.events.success.WhisperLeftEvent;
import calvofen.com.sdk.json.BadgeUpdatedEvent;
import calvofen.com.sdk.json.ConferenceDestroyedPush;
import calvofen.com.sdk.json.ConferenceEnded;
import calvofen.com.sdk.json.ConferenceStats;
import calvofen.com.sdk.json.ConferenceUserAdded;
import calvofen.com.sdk.json.ConferenceUserSwitch;
import calvofen.com.sdk.json.ContactAdded;
import calvofen.com.sdk.json.Event;
import calvofen.com.sdk.json.EventNames;
import calvofen.com.sdk.json.FileAdded;
import calvofen.com.sdk.json.FileAddedEvent;
import calvofen.com.sdk.json.FileConverted;
import calvofen.com.sdk.json.FileDeleted;
import calvofen.com.sdk.json.FileDeletedEvent;
import calvofen.com.sdk.json.FilePresentationStarted;
import calvofen.com.sdk.json.FilePresentationStopped;
import calvofen.com.sdk.json.FilePresentationUpdated;
import calvofen.com.sdk.json.InvitationReceivedEvent;
import calvofen.com.sdk.json.MeetActivityAddedEvent;
import calvofen.com.sdk.json.MeetActivityDeletedEvent;
import calvofen.com.sdk.json.MeetActivityUpdatedEvent;
import calvofen.com.sdk.json.MeetingAddedOrUpdatedEvent;
import calvofen.com.sdk.json.MeetingDeletedEvent;
import calvofen.com.sdk.json.MeetingEventAddedOrUpdatedEvent;
import calvofen.com.sdk.json.MeetingReadTimeStampUpdatedEvent;
import calvofen.com.sdk.json.OfferCreated;
import calvofen.com.sdk.json.OwnConferenceCreated;
import calvofen.com.sdk.json.OwnConferenceUserSwitch;
import calvofen.com.sdk.json.OwnContactRemovedEvent;
import calvofen.com.sdk.json.OwnExternalInvitationSentEvent;
import calvofen.com.sdk.json.OwnProfileUpdated;
import calvofen.com.sdk.json.OwnUserInvited;
import calvofen.com.sdk.json.ParticipantUpdated;
import calvofen.com.sdk.json.PeerConnectionStatusUpdated;
import calvofen.com.sdk.json.ProfileUpdatedEvent;
import calvofen.com.sdk.json.QualityUpdated;
import calvofen.com.sdk.json.RecordingStatusUpdateEvent;
import calvofen.com.sdk.json.UserInvited;
import calvofen.com.sdk.json.VideoPresentationPaused;
import calvofen.com.sdk.json.VideoPresentationPlay;
import calvofen.com.sdk.json.VideoPresentationSeek;
import calvofen.com.sdk.json.VideoPresentationStarted;
import calvofen.com.sdk.json.VideoPresentationStopped;
import calvofen.com.sdk.json.WhisperInvitationAccepted;
import calvofen.com.sdk.json.WhisperInvitationDeclined;
import calvofen.com.sdk.json.WhisperInvitationReceived;
import calvofen.com.sdk.json.WhisperLeft;

/**
 * Posts what happens on the user's socket: its state, and each text frame read as an Event,
 * wrapped in the event of events.success made for it (or as itself where there is none).
 */
public class EventDispatcher implements SocketListener {
    /**
     * Log tag: the simple class name.
     */
    private static final String TAG = EventDispatcher.class.getSimpleName();

    /**
     * Every call uses post, not postSticky, so a subscriber that registers later misses events
     * posted earlier.
     */
    @NonNull
    private final EventBus mEventBus;
    /**
     * With unknown properties ignored, frames may carry fields the Event classes lack without
     * failing, while malformed JSON still throws; one mapper is reused for every frame.
     */
    @NonNull
    private final ObjectMapper mMapper = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public EventDispatcher(@NonNull EventBus eventBus) {
        mEventBus = eventBus;
    }

    /**
     * The socket passed in is neither kept nor forwarded; subscribers only learn that it opened.
     */
    @Override
    public void onConnect(WebSocket delegate) {
        mEventBus.post(new SocketConnectEvent());
    }

    @Override
    public void onTextMessage(String message) {
        try {
            // Parsing runs before anything is posted, so a frame that fails posts only the error
            // event. Jackson's processing exceptions are IOExceptions, so both syntax errors and
            // mapping errors land in the catch.
            mEventBus.post(wrap(message, mMapper.readValue(message, Event.class)));
        } catch (IOException e) {
            // The whole frame text goes to the debug log, while the bus event below gets only the
            // parser's message.
            Log.d(TAG, "onTextMessage: unreadable frame " + message);
            mEventBus.post(new DispatchErrorEvent(e.getMessage()));
        }
    }

    /**
     * Posts the state's name() as a string, so subscribers compare text such as CONNECTED rather
     * than the state value.
     */
    @Override
    public void onStateChanged(WebSocketState state) {
        mEventBus.post(new SocketStateChangeEvent(state.name()));
    }

    /**
     * Posts only the exception's message, not its status code.
     */
    @Override
    public void onError(HttpException exception) {
        mEventBus.post(new SocketErrorEvent(exception.getMessage()));
    }

    /**
     * WebSocketProxy calls this when the socket is closed from the far side or fails after
     * opening; the text "disconnected" lets subscribers tell this apart from a local close.
     */
    @Override
    public void onDisconnected() {
        mEventBus.post(new SocketDisconnectEvent("disconnected"));
    }

    /**
     * WebSocketProxy.close calls this when it drops a live socket, and it is posted with the text
     * "closed".
     */
    @Override
    public void onClose() {
        mEventBus.post(new SocketDisconnectEvent("closed"));
    }

    /**
     * Picks the wrapper class by type. Each cast requires that Jackson built the Event subclass
     * matching that type, so a case label and its cast class must change together. A
     * ClassCastException here is not caught by onTextMessage, which catches only IOException.
     */
    @NonNull
    private Object wrap(@NonNull String text, @NonNull Event event) {
        // The labels are EventNames constants, which a switch requires to be compile-time
        // constants.
        switch (event.getType()) {
            case EventNames.OFFER_CREATED:
                return new OfferCreatedEvent(text, (OfferCreated) event);
            case EventNames.PARTICIPANT_UPDATED:
                return new ParticipantUpdatedEvent(text, (ParticipantUpdated) event);
            // Participant added, participant switched and the user's own switch each have their
            // own wrapper.
            case EventNames.PARTICIPANT_ADDED:
                return new ConferenceUserAddedEvent(text, (ConferenceUserAdded) event);
            case EventNames.PARTICIPANT_SWITCH:
                return new ConferenceUserSwitchEvent(text, (ConferenceUserSwitch) event);
            case EventNames.OWN_USER_SWITCH:
                return new OwnConferenceUserSwitchEvent(text, (OwnConferenceUserSwitch) event);
            case EventNames.QUALITY_UPDATED:
                return new QualityUpdatedEvent(text, (QualityUpdated) event);
            // Destroyed and ended are separate types with separate wrappers.
            case EventNames.CONFERENCE_DESTROYED:
                return new ConferenceDestroyedPushEvent(text, (ConferenceDestroyedPush) event);
            case EventNames.CONFERENCE_ENDED:
                return new ConferenceEndedEvent(text, (ConferenceEnded) event);
            case EventNames.CONFERENCE_STATS:
                return new ConferenceStatsEvent(text, (ConferenceStats) event);
            case EventNames.CONFERENCE_UPDATED:
                return new ConferenceUpdatedEvent(text, (ConferenceUpdated) event);
            // Subscribers who want this event must register for OwnConferenceStartedEvent; no
            // class named after creation is posted.
            case EventNames.OWN_CONFERENCE_CREATED:
                return new OwnConferenceStartedEvent(text, (OwnConferenceCreated) event);
            case EventNames.INVITATION_RECEIVED:
                return new InvitationReceived(text, (InvitationReceivedEvent) event);
            case EventNames.RECORDING_STATUS_UPDATE:
                return new RecordingStatusUpdate(text, (RecordingStatusUpdateEvent) event);
            // The ended renegotiation type is posted as RenegociationUpdate, while
            // RenegociationEndedEvent is the cast class of the parsed frame.
            case EventNames.RENEGOCIATION_ENDED:
                return new RenegociationUpdate(text, (RenegociationEndedEvent) event);
            case EventNames.PEER_CONNECTION_UPDATED:
                return new PeerConnectionStatusUpdatedEvent(text, (PeerConnectionStatusUpdated) event);
            // Own profile, contact profile, removed contact, external invitation, added contact
            // and badge each map one to one.
            case EventNames.OWN_PROFILE_UPDATED:
                return new OwnProfileUpdatedEvent(text, (OwnProfileUpdated) event);
            case EventNames.CONTACT_PROFILE_UPDATED:
                return new ProfileUpdated(text, (ProfileUpdatedEvent) event);
            case EventNames.OWN_CONTACT_REMOVED:
                return new OwnContactRemoved(text, (OwnContactRemovedEvent) event);
            case EventNames.OWN_EXTERNAL_INVITATION:
                return new OwnExternalInvitationSent(text, (OwnExternalInvitationSentEvent) event);
            case EventNames.CONTACT_ADDED:
                return new ContactAddedEvent(text, (ContactAdded) event);
            case EventNames.BADGE_UPDATE_EVENT:
                return new BadgeUpdate(text, (BadgeUpdatedEvent) event);
            // Meetings, their events and their activities each get one wrapper per type.
            case EventNames.MEETING_ADDED_OR_UPDATED:
                return new MeetingAddedOrUpdated(text, (MeetingAddedOrUpdatedEvent) event);
            case EventNames.MEETING_DELETED:
                return new MeetingDeleted(text, (MeetingDeletedEvent) event);
            case EventNames.MEETING_EVENT_ADDED_OR_UPDATED:
                return new MeetingEventAddedOrUpdated(text, (MeetingEventAddedOrUpdatedEvent) event);
            case EventNames.MEET_ACTIVITY_ADDED:
                return new MeetingActivityAdded(text, (MeetActivityAddedEvent) event);
            case EventNames.MEET_ACTIVITY_UPDATED:
                return new MeetingActivityUpdated(text, (MeetActivityUpdatedEvent) event);
            case EventNames.MEET_ACTIVITY_DELETED:
                return new MeetingActivityDeleted(text, (MeetActivityDeletedEvent) event);
            case EventNames.MEET_READ_TIMESTAMP_UPDATED:
                return new MeetingReadTimeStampUpdated(text, (MeetingReadTimeStampUpdatedEvent) event);
            // For files added and deleted, the wrapper classes are FileAdded and FileDeleted and
            // the cast classes carry the Event suffix, the reverse of most cases here.
            case EventNames.FILE_ADDED:
                return new FileAdded(text, (FileAddedEvent) event);
            case EventNames.FILE_DELETED:
                return new FileDeleted(text, (FileDeletedEvent) event);
            case EventNames.FILE_CONVERTED:
                return new FileConvertedEvent(text, (FileConverted) event);
            // File presentation started, stopped and updated map one to one.
            case EventNames.FILE_PRESENTATION_STARTED:
                return new FilePresentationStartedEvent(text, (FilePresentationStarted) event);
            case EventNames.FILE_PRESENTATION_STOPPED:
                return new FilePresentationStoppedEvent(text, (FilePresentationStopped) event);
            case EventNames.FILE_PRESENTATION_UPDATED:
                return new FilePresentationUpdatedEvent(text, (FilePresentationUpdated) event);
            // Invitations of the user and of other users have separate types.
            case EventNames.OWN_USER_INVITED:
                return new OwnUserInvitedEvent(text, (OwnUserInvited) event);
            case EventNames.USER_INVITED:
                return new UserInvitedEvent(text, (UserInvited) event);
            // The whisper cycle covers received, accepted, declined and left.
            case EventNames.WHISPER_INVITATION_RECEIVED:
                return new WhisperInviteReceivedEvent(text, (WhisperInvitationReceived) event);
            case EventNames.WHISPER_INVITATION_ACCEPTED:
                return new WhisperInviteAcceptedEvent(text, (WhisperInvitationAccepted) event);
            case EventNames.WHISPER_INVITATION_DECLINED:
                return new WhisperInviteDeclinedEvent(text, (WhisperInvitationDeclined) event);
            case EventNames.WHISPER_LEFT:
                return new WhisperLeftEvent(text, (WhisperLeft) event);
            // Play, pause and seek of a video presentation are separate types, each with its own
            // wrapper.
            case EventNames.VIDEO_PRESENTATION_STARTED:
                return new VideoPresentationStartedEvent(text, (VideoPresentationStarted) event);
            case EventNames.VIDEO_PRESENTATION_STOPPED:
                return new VideoPresentationStoppedEvent(text, (VideoPresentationStopped) event);
            case EventNames.VIDEO_PRESENTATION_PLAY:
                return new VideoPresentationPlayEvent(text, (VideoPresentationPlay) event);
            case EventNames.VIDEO_PRESENTATION_PAUSED:
                return new VideoPresentationPausedEvent(text, (VideoPresentationPaused) event);
            case EventNames.VIDEO_PRESENTATION_SEEK:
                return new VideoPresentationSeekEvent(text, (VideoPresentationSeek) event);
            // A type with no case is posted as the parsed Event itself, so subscribers must
            // register for its class.
            default:
                return event;
        }
    }
}
