/*
 * Abstract base for the polymorphic JSON messages listed in its subtype table. Jackson reads the
 * type property of an incoming object, looks that name up in the table and instantiates the
 * matching class. Each subclass also returns a type string from getType, but that getter is
 * ignored for serialization, so any written type comes from the annotation mechanism. Table names
 * do not always equal class names: FileSharedEvent maps to FileAddedEvent and
 * VideoPresentationPause maps to VideoPresentationPaused. Two entries, ConferenceUpdated and
 * RenegociationEndedEvent, come from the events.success package rather than this one.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import calvofen.com.sdk.events.success.ConferenceUpdated;
import calvofen.com.sdk.events.success.RenegociationEndedEvent;

/**
 * Type ids are logical names (Id.NAME) stored as an ordinary property called type inside the same
 * JSON object. For example, an object with type TypingDetection becomes a TypingDetection
 * instance. A name missing from the table fails deserialization unless the mapper is configured to
 * tolerate it.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        // Each entry binds one wire name to one class, and a new message type needs its own entry
        // here. The name must match the incoming type value exactly, case included; for example,
        // the name PlayEmosphere differs from the class name PlayEmoSphere. On writing, Jackson
        // takes the name from this table or from @JsonTypeName, and BadgeUpdatedEvent and
        // ContactAdded declare the same name in both places.
        @JsonSubTypes.Type(value = OfferCreated.class, name = "OfferCreated"),
        @JsonSubTypes.Type(value = QualityUpdated.class, name = "QualityUpdated"),
        @JsonSubTypes.Type(value = ConferenceMessageReceived.class, name = "ConferenceMessageReceived"),
        @JsonSubTypes.Type(value = BroadcastEvent.class, name = "BroadcastEvent"),
        @JsonSubTypes.Type(value = ConferenceDestroyedPush.class, name = "ConferenceDestroyedPush"),
        @JsonSubTypes.Type(value = ParticipantUpdated.class, name = "ParticipantUpdated"),
        @JsonSubTypes.Type(value = OwnConferenceCreated.class, name = "OwnConferenceCreatedEvent"),
        @JsonSubTypes.Type(value = OwnProfileUpdated.class, name = "OwnProfileUpdatedEvent"),
        @JsonSubTypes.Type(value = UserLogoutEvent.class, name = "UserLogoutEvent"),
        @JsonSubTypes.Type(value = OwnExternalInvitationSentEvent.class, name = "OwnExternalInvitationsSentEvent"),
        @JsonSubTypes.Type(value = UpdateProfileEvent.class, name = "UpdateProfile"),
        @JsonSubTypes.Type(value = ProfileUpdatedEvent.class, name = "ProfileUpdatedEvent"),
        @JsonSubTypes.Type(value = OwnContactRemovedEvent.class, name = "OwnContactRemovedEvent"),
        @JsonSubTypes.Type(value = MeetingAddedOrUpdatedEvent.class, name = "MeetingAddedOrUpdatedEvent"),
        @JsonSubTypes.Type(value = MeetingDeletedEvent.class, name = "MeetingDeletedEvent"),
        @JsonSubTypes.Type(value = FileDeletedEvent.class, name = "FileDeletedEvent"),
        @JsonSubTypes.Type(value = FileAddedEvent.class, name = "FileSharedEvent"),
        @JsonSubTypes.Type(value = BadgeUpdatedEvent.class, name = "BadgeCounterUpdatedEvent"),
        @JsonSubTypes.Type(value = MeetActivityAddedEvent.class, name = "MeetActivityAddedEvent"),
        @JsonSubTypes.Type(value = MeetActivityUpdatedEvent.class, name = "MeetActivityUpdatedEvent"),
        @JsonSubTypes.Type(value = InvitationReceivedEvent.class, name = "InvitationReceivedEvent"),
        @JsonSubTypes.Type(value = MeetActivityDeletedEvent.class, name = "MeetActivityDeletedEvent"),
        @JsonSubTypes.Type(value = MeetingEventAddedOrUpdatedEvent.class, name = "MeetingEventAddedOrUpdatedEvent"),
        @JsonSubTypes.Type(value = MeetingReadTimeStampUpdatedEvent.class, name = "MeetingReadTimestampUpdatedEvent"),
        @JsonSubTypes.Type(value = TypingDetection.class, name = "TypingDetection"),
        @JsonSubTypes.Type(value = RecordingStatusUpdateEvent.class, name = "RecordingStatusUpdated"),
        @JsonSubTypes.Type(value = ExternalAuthStateEvent.class, name = "StateGeneratorEvent"),
        @JsonSubTypes.Type(value = WhisperInvitationAccepted.class, name = "WhisperAcceptedEvent"),
        @JsonSubTypes.Type(value = WhisperInvitationDeclined.class, name = "WhisperDeclinedEvent"),
        @JsonSubTypes.Type(value = WhisperLeft.class, name = "WhisperLeftEvent"),
        @JsonSubTypes.Type(value = WhisperInvitationReceived.class, name = "WhisperInvitationReceivedEvent"),
        @JsonSubTypes.Type(value = FilePresentationChange.class, name = "FilePresentationChange"),
        @JsonSubTypes.Type(value = FilePresentationStart.class, name = "FilePresentationStart"),
        @JsonSubTypes.Type(value = FilePresentationStop.class, name = "FilePresentationStop"),
        @JsonSubTypes.Type(value = FilePresentationUpdated.class, name = "FilePresentationUpdated"),
        @JsonSubTypes.Type(value = FilePresentationStarted.class, name = "FilePresentationStarted"),
        @JsonSubTypes.Type(value = FilePresentationStopped.class, name = "FilePresentationStopped"),
        @JsonSubTypes.Type(value = PlayEmoSphere.class, name = "PlayEmosphere"),
        @JsonSubTypes.Type(value = OwnUserInvited.class, name = "OwnUserInvitedEvent"),
        @JsonSubTypes.Type(value = UserInvited.class, name = "UserInvited"),
        @JsonSubTypes.Type(value = ConferenceEnded.class, name = "ConferenceEndedEvent"),
        @JsonSubTypes.Type(value = ConferenceUserSwitch.class, name = "ParticipantSwitched"),
        @JsonSubTypes.Type(value = ConferenceUserAdded.class, name = "ParticipantAdded"),
        @JsonSubTypes.Type(value = OwnConferenceUserSwitch.class, name = "OwnParticipantSwitched"),
        @JsonSubTypes.Type(value = FileConverted.class, name = "FileConvertedEvent"),
        @JsonSubTypes.Type(value = ContactAdded.class, name = "ContactsAddedEvent"),
        @JsonSubTypes.Type(value = PeerConnectionStatusUpdated.class, name = "PeerConnectionStatusUpdatedEvent"),
        @JsonSubTypes.Type(value = SdkConferenceCreated.class, name = "SdkConferenceCreated"),
        @JsonSubTypes.Type(value = SdkConferenceEnded.class, name = "SdkConferenceEnded"),
        @JsonSubTypes.Type(value = ConferenceStats.class, name = "ConferenceStats"),
        @JsonSubTypes.Type(value = ConferenceUpdated.class, name = "ConferenceStatusUpdated"),
        @JsonSubTypes.Type(value = RenegociationEndedEvent.class, name = "RenegociationEnded"),
        @JsonSubTypes.Type(value = StartScreenSharingResponse.class, name = "StartScreenSharingResponse"),
        @JsonSubTypes.Type(value = StopScreenSharingResponse.class, name = "StopScreenSharingResponse"),
        @JsonSubTypes.Type(value = VideoPresentationStarted.class, name = "VideoPresentationStarted"),
        @JsonSubTypes.Type(value = VideoPresentationStopped.class, name = "VideoPresentationStopped"),
        @JsonSubTypes.Type(value = VideoPresentationPlay.class, name = "VideoPresentationPlay"),
        @JsonSubTypes.Type(value = VideoPresentationPaused.class, name = "VideoPresentationPause"),
        @JsonSubTypes.Type(value = VideoPresentationSeek.class, name = "VideoPresentationSeek")
})
public abstract class Event {

    // Static fields are never serialized by Jackson, so JsonIgnore only makes that explicit. TAG
    // is bound to Event.class rather than the runtime class, so it is the string Event for every
    // subclass.
    @JsonIgnore
    public static final String TAG = Event.class.getSimpleName();

    // Subclasses return their wire name here, as BadgeUpdatedEvent returns
    // BadgeCounterUpdatedEvent. JsonIgnore stops Jackson from emitting a separate type property
    // from this getter alongside the one the type-info mechanism writes.
    @JsonIgnore
    public abstract String getType();
}
