/*
 * Holds the string identifiers of event and message types as public constants, so other code can
 * refer to a type without retyping its wire string. Four of them serve twice in the classes here:
 * as the Jackson @JsonTypeName of an Event subclass and as the value that subclass returns from
 * getType. Each is a compile-time constant, so a class that uses one has the value copied into it
 * when compiled, and changing a value here takes effect there only after that class is rebuilt.
 */
package calvofen.com.sdk.json;

@SuppressWarnings("unused")
public class EventNames {
    /**
     * The values follow no single suffix rule: some end in Event, Push or Response and some have
     * none. A new constant must copy the exact string the other side uses, not one derived from
     * the constant name.
     */
    public static final String OFFER_CREATED = "OfferCreated";
    public static final String PARTICIPANT_UPDATED = "ParticipantUpdated";
    public static final String JOIN_CONFERENCE = "JoinConference";
    public static final String DEVICE_TYPE = "DeviceType";
    public static final String GRAND_TYPE = "GrandType";
    public static final String OWN_CONFERENCE_CREATED = "OwnConferenceCreatedEvent";
    public static final String QUALITY_UPDATED = "QualityUpdated";
    /**
     * The constant name and its value differ here; matching is on "ConferenceDestroyedPush", not
     * on the name.
     */
    public static final String CONFERENCE_DESTROYED = "ConferenceDestroyedPush";
    public static final String BROADCAST_EVENT = "BroadcastEvent";
    public static final String CONFERENCE_MESSAGE_RECEIVED = "ConferenceMessageReceived";
    /**
     * OWN_PROFILE_UPDATED and OWN_PROFILE further down hold two different strings,
     * "OwnProfileUpdatedEvent" and "OwnProfileUpdated", so they are not interchangeable.
     */
    public static final String OWN_PROFILE_UPDATED = "OwnProfileUpdatedEvent";
    public static final String CONFERENCE_UPDATED = "ConferenceStatusUpdated";
    public static final String LOGIN = "Login";
    public static final String SOCIAL_LOGIN = "SocialLogin";
    public static final String RESET_PASSWORD = "ResetPassword";
    public static final String SIGN_UP = "SignUp";
    public static final String EMAIL = "Email";
    public static final String UPDATE_PASSWORD = "UpdatePassword";
    public static final String UPDATE_PROFILE = "UpdateProfile";
    public static final String UPDATE_PRESENCE = "UpdatePresence";
    public static final String OWN_PROFILE = "OwnProfileUpdated";
    public static final String USER_LOG_OUT = "UserLogoutEvent";
    public static final String UNIQUE_URL = "UniqueUrl";
    public static final String OWN_EXTERNAL_INVITATION = "OwnExternalInvitationsSentEvent";
    public static final String CONTACT_PROFILE_UPDATED = "ProfileUpdatedEvent";
    public static final String OWN_CONTACT_REMOVED = "OwnContactRemovedEvent";
    public static final String GET_CONTACT = "GetContactEvent";
    public static final String CONTACT_ADDED = "ContactsAddedEvent";
    public static final String MEETING_ADDED_OR_UPDATED = "MeetingAddedOrUpdatedEvent";
    public static final String MEETING_DELETED = "MeetingDeletedEvent";
    public static final String MEETING_EVENT_ADDED_OR_UPDATED = "MeetingEventAddedOrUpdatedEvent";
    public static final String BADGE_UPDATE_EVENT = "BadgeCounterUpdatedEvent";
    public static final String MEET_ACTIVITY_DELETED = "MeetActivityDeletedEvent";
    public static final String MEET_ACTIVITY_ADDED = "MeetActivityAddedEvent";
    public static final String MEET_ACTIVITY_UPDATED = "MeetActivityUpdatedEvent";
    public static final String MEET_READ_TIMESTAMP_UPDATED = "MeetingReadTimestampUpdatedEvent";
    public static final String INVITATION_RECEIVED = "InvitationReceivedEvent";
    public static final String TYPING_DETECTION = "TypingDetection";
    public static final String ERROR_EVENT = "ErrorEvent";
    public static final String STATE_GENERATOR = "StateGeneratorEvent";
    public static final String FILE_DELETED = "FileDeletedEvent";
    /**
     * FILE_ADDED holds "FileSharedEvent"; no constant in this list holds "FileAddedEvent".
     */
    public static final String FILE_ADDED = "FileSharedEvent";
    public static final String FILE_CONVERTED = "FileConvertedEvent";
    public static final String PLAY_EMO_SPHERE = "PlayEmosphere";
    public static final String RECORDING_STATUS_UPDATE = "RecordingStatusUpdated";
    public static final String WHISPER_INVITATION_RECEIVED = "WhisperInvitationReceivedEvent";
    /**
     * This value drops the word Invitation, unlike the received value above it.
     */
    public static final String WHISPER_INVITATION_DECLINED = "WhisperDeclinedEvent";
    public static final String WHISPER_INVITATION_ACCEPTED = "WhisperAcceptedEvent";
    public static final String WHISPER_LEFT = "WhisperLeftEvent";
    public static final String OWN_USER_INVITED = "OwnUserInvitedEvent";
    public static final String PARTICIPANT_ADDED = "ParticipantAdded";
    public static final String PARTICIPANT_SWITCH = "ParticipantSwitched";
    public static final String OWN_USER_SWITCH = "OwnParticipantSwitched";
    public static final String CONFERENCE_ENDED= "ConferenceEndedEvent";
    public static final String PEER_CONNECTION_UPDATED ="PeerConnectionStatusUpdatedEvent";
    public static final String RENEGOCIATION_ENDED ="RenegociationEnded";
    /**
     * Start, Change and Stop here, and Started, Stopped and Updated below, are six separate
     * strings; FilePresentationStop binds to the Stop form.
     */
    public static final String FILE_PRESENTATION_START ="FilePresentationStart";
    public static final String FILE_PRESENTATION_CHANGE ="FilePresentationChange";
    public static final String FILE_PRESENTATION_STOP ="FilePresentationStop";
    public static final String FILE_PRESENTATION_STARTED ="FilePresentationStarted";
    public static final String FILE_PRESENTATION_STOPPED ="FilePresentationStopped";
    public static final String FILE_PRESENTATION_UPDATED ="FilePresentationUpdated";
    public static final String USER_INVITED ="UserInvited";
    public static final String VIDEO_PRESENTATION_STARTED ="VideoPresentationStarted";
    public static final String VIDEO_PRESENTATION_STOPPED ="VideoPresentationStopped";
    public static final String VIDEO_PRESENTATION_PLAY ="VideoPresentationPlay";
    public static final String VIDEO_PRESENTATION_SEEK ="VideoPresentationSeek";
    /**
     * The value is "VideoPresentationPause", without a final d, although the constant name ends in
     * PAUSED.
     */
    public static final String VIDEO_PRESENTATION_PAUSED ="VideoPresentationPause";
    /**
     * These four values end in Response, unlike the event names around them.
     */
    public static final String STOP_VIDEO ="StopVideoResponse";
    public static final String START_VIDEO ="StartVideoResponse";
    public static final String START_SCREENSHARE ="StartScreenSharingResponse";
    public static final String STOP_SCREENSHARE ="StopScreenSharingResponse";
    /**
     * Both Sdk-prefixed values are distinct from CONFERENCE_ENDED's "ConferenceEndedEvent".
     */
    public static final String SDK_CONFERENCE_CREATED ="SdkConferenceCreated";
    public static final String SDK_CONFERENCE_ENDED ="SdkConferenceEnded";
    public static final String CONFERENCE_STATS= "ConferenceStats";
}
