/*
 * Declares the SDK-facing conference contract, in which longer actions such as joining, listening,
 * leaving, creating, replaying, inviting, declining, subscribing and status or history lookups
 * return a Promise, while queries and local changes such as mute, muteUser, setUserPosition and
 * attaching media streams answer at once with a boolean. Implementers also expose conference users
 * as a DefaultConferenceUser list, the EGL context for rendering, and a timeout whose setter
 * reports whether it took effect. The interface holds no state beyond two int constants.
 */
package calvofen.com.sdk.core.services;

import android.support.annotation.NonNull;

import com.calvofen.android.media.MediaStream;

import eu.codlab.simplepromise.Promise;

import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

import calvofen.com.sdk.events.success.ConferenceRefreshedEvent;
import calvofen.com.sdk.events.success.ConferenceUsersInvitedEvent;
import calvofen.com.sdk.events.success.DeclineConferenceResultEvent;
import calvofen.com.sdk.events.success.GetConferenceHistoryEvent;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.models.ConferenceResponse;
import calvofen.com.sdk.models.abs.ConferenceUser;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

public interface SdkConferenceService {

    /**
     * As interface fields these are implicitly public, static and final, so every implementer
     * shares the same values.
     */
    int UNMUTE_FACTOR = 1;
    int MUTE_FACTOR = 10000;

    /**
     * Paired with isListenerMode, which reads back the flag set here.
     */
    void setListenerMode(boolean listenerMode);

    Promise<Boolean> listenConference(String conferenceId);

    double getSdkPeerVuMeter(String peerId);

    String getCurrentConferenceId();

    int getConferenceRoomSize();

    Promise<GetConferenceHistoryEvent> conferenceHistory(
            String conferenceId);

    String currentSpeaker();

    ConferenceUser findUserById(String userId);

    Promise<Boolean> sendBroadcastMessage(String message);

    Promise<Boolean> leave();

    Promise<Boolean> join(String conferenceId);

    Promise<Boolean> joinCalvofenConference(String conferenceId);

    void register();

    void unregister();

    Promise<ConferenceResponse> create();

    Promise<ConferenceResponse> demo();

    Promise<Boolean> logout();

    /**
     * Unlike ConferenceService.replay, this takes a terminal id plus a long offset.
     */
    Promise<Boolean> replay(String terminalId, long offset);

    boolean mute(boolean mute);

    boolean isMuted();

    boolean isUserMuted(String peerId);

    Promise<GetConferenceStatusEvent> getConferenceStatus(String conferenceId);

    boolean muteUser(String userId, boolean mute);

    String getAliasId();

    Promise<Boolean> switchCamera();

    String getConferenceId();

    void toggleRecording();

    boolean setUserPosition(String userId, double pan, double gain);

    /**
     * Marked non-null, so an implementation returns an empty list rather than null when nobody is
     * in the conference.
     */
    @NonNull
    List<DefaultConferenceUser> getConferenceUsers();

    void toggleVideo();

    boolean isLive();

    boolean isListenerMode();

    /**
     * Subscribe calls come in pairs with their unSubscribe counterparts, each taking a non-null
     * participant id and returning a non-null Promise.
     */
    @NonNull
    Promise<Boolean> subscribe(@NonNull String participantId);

    @NonNull
    Promise<Boolean> unSubscribe(@NonNull String participantId);

    @NonNull
    Promise<Boolean> subscribeForCall(@NonNull String participantId);

    @NonNull
    Promise<Boolean> unSubscribeFromCall(@NonNull String participantId);

    boolean attachMediaStream(@NonNull MediaStream mediaStream,
            @NonNull VideoRenderer.Callbacks callbacks);

    boolean unAttachMediaStream(@NonNull MediaStream mediaStream,
            @NonNull VideoRenderer.Callbacks callbacks);

    Promise<DeclineConferenceResultEvent> decline(String conferenceRefId);

    /**
     * Resolves to a list of refresh events rather than one result.
     */
    Promise<List<ConferenceRefreshedEvent>> invite(
            @NonNull String conferenceId,
            @NonNull List<String> externalIdsList);

    EglBase.Context getEglContext();

    boolean setTimeOut(long timeout);

    long getTimeout();

    Promise<ConferenceUsersInvitedEvent> getInvitedUsers(
            @NonNull String conferenceId);
}
