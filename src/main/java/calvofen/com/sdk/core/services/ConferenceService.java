/*
 * Declares the conference operations a concrete service must supply on top of
 * AbstractCalvofenService: creating, joining, answering, leaving and rating conferences, whisper
 * sessions, invitations and reminders, recording, muting and audio routing, peer positions and vu
 * meters, and attaching media streams to WebRTC video renderers. Every method is abstract, so all
 * behavior, shared state and any call order live in subclasses, and this class fixes only
 * signatures and visibility. Lifecycle and state calls such as join, answer, leave, register,
 * unregister, mute and currentSpeaker are protected, so only subclasses and classes in this
 * package can reach them.
 */
package calvofen.com.sdk.core.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calvofen.android.media.MediaStream;
import com.calvofen.android.media.audio.AudioRoute;
import com.calvofen.android.media.peer.SdpDescription;

import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

import calvofen.com.sdk.core.AbstractCalvofenService;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.services.holder.ServiceProviderHolder;
import calvofen.com.sdk.json.Event;
import calvofen.com.sdk.models.ConferenceType;
import calvofen.com.sdk.models.abs.Conference;

public abstract class ConferenceService extends AbstractCalvofenService {
    /**
     * The service class goes to the base unchanged and may be null.
     */
    protected ConferenceService(@NonNull CalvofenSdkTemplate instance, @Nullable Class service_klass) {
        super(instance, service_klass);
    }

    /**
     * Alternative route that hands the base a non-null ServiceProviderHolder instead of a service
     * class.
     */
    protected ConferenceService(@NonNull CalvofenSdkTemplate instance, @NonNull ServiceProviderHolder holder) {
        super(instance, holder);
    }

    protected abstract void leave();

    public abstract void pstn(String meetingNumber);

    public abstract void rate(String conferenceId, int rate, String comments);

    public abstract void guest(String conferenceId, String name);

    protected abstract void join(final String conferenceId);

    /**
     * A null joinerType is allowed, so implementations must handle resuming without a stated
     * ConferenceType.
     */
    public abstract void resumeConference(final String conferenceId,
            @Nullable ConferenceType joinerType);

    public abstract void sendMessage(String message);

    public abstract void sendEvent(Event event);

    /**
     * Every identifying argument is nullable, so an implementation has to accept a call with no
     * alias, attendees, external ids or preset conference id; only immediate is always given.
     */
    public abstract void create(
            @Nullable String conferenceAlias, @Nullable List<String> attendeesUserIds,
            @Nullable List<String> externalIds, @Nullable String conferenceId,
            boolean immediate);

    /**
     * Takes the SDP description that belongs to the given conference.
     */
    protected abstract void answer(String conferenceId, SdpDescription description);

    public abstract void demo();

    public abstract void replay(String conferenceId);

    public abstract void switchCamera();

    public abstract void later(String laterId);

    public abstract void decline(String conferenceId);

    public abstract void invite(List<String> externalIds, List<String> attendeesUserIds);

    public abstract void recall(List<String> attendeesUserIds);

    public abstract void sendReminder(List<String> attendeesUserIds);

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void leaveWhisper();

    public abstract void declineWhisper(String whisperId);

    public abstract void acceptWhisper(String whisperId);

    public abstract void inviteWhisper(String whisperId);

    public abstract boolean isLive();

    protected abstract void register();

    protected abstract void unregister();

    protected abstract void mute(boolean mute);

    protected abstract boolean isMuted();

    public abstract List<AudioRoute> getAvailableRoutes();

    protected abstract AudioRoute currentRoute();

    protected abstract boolean isRecordingOwner();

    protected abstract boolean isConferenceOwner();

    public abstract void setAudioRoute(AudioRoute audioRoute);

    /**
     * Reports through its boolean whether the new position for that peer was accepted.
     */
    public abstract boolean changePeerPosition(String peerId, double x, double y);

    public abstract String getCurrentConferenceId();

    public abstract Conference getConference();

    public abstract int getConferenceRoomSize();

    public abstract void muteUser(String userId, boolean mute);

    public abstract int getPeerVuMeter(String userId);

    /**
     * Takes the same stream and renderer callbacks pair that unAttachMediaStream takes to undo it.
     */
    public abstract void attachMediaStream(MediaStream mediaStream, VideoRenderer.Callbacks callbacks);

    public abstract void unAttachMediaStream(MediaStream mediaStream, VideoRenderer.Callbacks callbacks);

    public abstract void toggleVideo();

    public abstract EglBase.Context getEglContext();

    protected abstract String currentSpeaker();
}
