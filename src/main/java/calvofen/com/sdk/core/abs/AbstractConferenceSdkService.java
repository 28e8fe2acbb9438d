/*
 * Runs a conference session on top of a media engine, an HTTP provider and the default EventBus.
 * Per-conference state lives in ConferenceInformation objects in a holder keyed by conference id,
 * and mConferenceId picks the current one; clearing it makes every "current" getter return null or
 * empty. Media callbacks and @Subscribe handlers update participants, the two stream maps and the
 * conference state, then post app-facing events. Joining runs joinCalvofenConference or
 * joinConference, then initMedia, the HTTP join and onConferenceResumedInternal, while closeMedia
 * releases media and clears the id and in-conference flag. Most other operations build a promise
 * object from this service, the media service, the provider, an information and the bus, and
 * subclasses supply the user factories and transaction hooks.
 */
package calvofen.com.sdk.core.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.calvofen.android.media.MediaEngine;
import com.calvofen.android.media.MediaEngineException;
import com.calvofen.android.media.MediaSDK;
import com.calvofen.android.media.MediaStream;
import com.calvofen.android.media.SdpCandidate;
import com.calvofen.android.media.audio.AudioRoute;
import com.calvofen.android.media.peer.PendingPeerCallback;
import com.calvofen.android.media.peer.SdpDescription;
import com.calvofen.android.media.peer.SdpMessage;
import com.calvofen.android.media.video.Camera2Enumerator;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calvofen.com.sdk.core.AbstractCalvofenService;
import calvofen.com.sdk.core.ConferenceSimpleState;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.abs.information.ConferenceInformationHolder;
import calvofen.com.sdk.core.abs.information.ConferenceState;
import calvofen.com.sdk.core.abs.promises.CreateConferencePromiseable;
import calvofen.com.sdk.core.abs.promises.DeclinePromise;
import calvofen.com.sdk.core.abs.promises.GetConferenceHistoryPromiseable;
import calvofen.com.sdk.core.abs.promises.GetConferenceStatus;
import calvofen.com.sdk.core.abs.promises.GetConferenceStatusPromiseable;
import calvofen.com.sdk.core.abs.promises.InvitePromise;
import calvofen.com.sdk.core.abs.promises.JoinPromise;
import calvofen.com.sdk.core.abs.promises.LeavePromise;
import calvofen.com.sdk.core.abs.promises.LogoutPromise;
import calvofen.com.sdk.core.abs.promises.ReplayPromise;
import calvofen.com.sdk.core.abs.promises.SendBroadcastMessagePromise;
import calvofen.com.sdk.core.abs.promises.StartRecordingPromiseable;
import calvofen.com.sdk.core.abs.promises.StartScreensharePromise;
import calvofen.com.sdk.core.abs.promises.StartVideoPromise;
import calvofen.com.sdk.core.abs.promises.StopRecordingPromiseable;
import calvofen.com.sdk.core.abs.promises.StopScreenSharePromise;
import calvofen.com.sdk.core.abs.promises.StopVideoPromise;
import calvofen.com.sdk.core.abs.promises.SubscribeConferenceEventPromiseable;
import calvofen.com.sdk.core.abs.promises.SubscribeForCallStartPromiseable;
import calvofen.com.sdk.core.abs.promises.UnsubscribeConferenceEventPromiseable;
import calvofen.com.sdk.core.abs.promises.UnsubscribeForCallStartPromiseable;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.AudioService;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.core.services.SdkConferenceService;
import calvofen.com.sdk.core.services.TimeoutRunnable;
import calvofen.com.sdk.core.services.holder.ServiceProviderHolder;
import calvofen.com.sdk.events.error.CameraSwitchErrorEvent;
import calvofen.com.sdk.events.error.ConferenceCreatedError;
import calvofen.com.sdk.events.error.ConferenceJoinedError;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.ParticipantAddedErrorEvent;
import calvofen.com.sdk.events.error.PermissionRefusedEvent;
import calvofen.com.sdk.events.promises.InConferenceException;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.promises.PromiseConferenceJoinedErrorException;
import calvofen.com.sdk.events.promises.PromiseParticipantAddedErrorEventException;
import calvofen.com.sdk.events.success.CameraSwitchSuccessEvent;
import calvofen.com.sdk.events.success.ConferenceCreationSuccess;
import calvofen.com.sdk.events.success.ConferenceDestroyedPushEvent;
import calvofen.com.sdk.events.success.ConferenceEndedEvent;
import calvofen.com.sdk.events.success.ConferenceJoinedSuccessEvent;
import calvofen.com.sdk.events.success.ConferencePreJoinedEvent;
import calvofen.com.sdk.events.success.ConferenceRefreshedEvent;
import calvofen.com.sdk.events.success.ConferenceStatsEvent;
import calvofen.com.sdk.events.success.ConferenceUpdatedEvent;
import calvofen.com.sdk.events.success.ConferenceUserAddedEvent;
import calvofen.com.sdk.events.success.ConferenceUserCallDeclinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserJoinedEvent;
import calvofen.com.sdk.events.success.ConferenceUserLeftEvent;
import calvofen.com.sdk.events.success.ConferenceUserQualityUpdatedEvent;
import calvofen.com.sdk.events.success.ConferenceUserUpdatedEvent;
import calvofen.com.sdk.events.success.ConferenceUsersInvitedEvent;
import calvofen.com.sdk.events.success.DeclineConferenceResultEvent;
import calvofen.com.sdk.events.success.GetConferenceHistoryEvent;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.events.success.IncomingCallEvent;
import calvofen.com.sdk.events.success.InvitationReceived;
import calvofen.com.sdk.events.success.OfferCreatedEvent;
import calvofen.com.sdk.events.success.OwnConferenceStartedEvent;
import calvofen.com.sdk.events.success.ParticipantAddedEvent;
import calvofen.com.sdk.events.success.ParticipantUpdatedEvent;
import calvofen.com.sdk.events.success.QualityIndicators;
import calvofen.com.sdk.events.success.QualityUpdatedEvent;
import calvofen.com.sdk.events.success.RecordingStatusUpdate;
import calvofen.com.sdk.events.success.RenegociationEndedEvent;
import calvofen.com.sdk.events.success.RenegociationUpdate;
import calvofen.com.sdk.events.success.ResumeConference;
import calvofen.com.sdk.events.success.ScreenStreamAddedEvent;
import calvofen.com.sdk.events.success.ScreenStreamRemovedEvent;
import calvofen.com.sdk.events.success.SocketConnectEvent;
import calvofen.com.sdk.events.success.StartVideoAnswerEvent;
import calvofen.com.sdk.factories.CalvofenIntentFactory;
import calvofen.com.sdk.json.ConferenceStats;
import calvofen.com.sdk.json.ConferenceUserAdded;
import calvofen.com.sdk.json.InvitationReceivedEvent;
import calvofen.com.sdk.json.JoinParameters;
import calvofen.com.sdk.json.OfferCreated;
import calvofen.com.sdk.json.RecordingStatusUpdateEvent;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.json.internal.MetadataHolder;
import calvofen.com.sdk.json.internal.ParamsHolder;
import calvofen.com.sdk.models.CandidatesPush;
import calvofen.com.sdk.models.ConferenceQuality;
import calvofen.com.sdk.models.ConferenceResponse;
import calvofen.com.sdk.models.ConferenceType;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.NormalConferenceResponse;
import calvofen.com.sdk.models.OfferCandidate;
import calvofen.com.sdk.models.OfferDescription;
import calvofen.com.sdk.models.RecordingStatus;
import calvofen.com.sdk.models.abs.Conference;
import calvofen.com.sdk.models.abs.ConferenceUser;
import calvofen.com.sdk.models.impl.DefaultConference;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;
import calvofen.com.sdk.networking.DeviceType;
import calvofen.com.sdk.utils.ConferenceListener;
import calvofen.com.sdk.utils.Twig;
import calvofen.com.sdk.utils.Validate;

public abstract class AbstractConferenceSdkService<T, COP extends AbstractConferenceSdkObservableProvider<T>> extends AbstractCalvofenService<T> implements SdkConferenceService, ConferenceListener {
    private static final String TAG = AbstractConferenceSdkService.class.getSimpleName();
    /**
     * The constructor also assigns the same SDK instance to mSDK and mListener. This reference
     * supplies the media service behind getMedia and hasMedia, and the audio service used when
     * joining.
     */
    private final CalvofenSdkTemplate mInstance;

    /**
     * Read through getCalvofenSDK, which supplies the audio and screen-share services.
     */
    private CalvofenSdkTemplate mSDK;

    //region Attributes
    private ConferenceListener mListener;
    /**
     * Logger taken from the SDK instance. getTwig returns it to subclasses and promise objects.
     */
    private Twig mTwig;
    /**
     * The process-wide default bus. It carries both the incoming server events handled below and
     * the events this service posts back out.
     */
    private EventBus mEventBus;
    /**
     * Written only by the RecordingStatusUpdate handler and read by toggleRecording. Starting or
     * stopping a recording does not flip it; the server's status event does.
     */
    private boolean isRecording = false;
    /**
     * Gate used by the join methods. While it is true, a join for a different conference id is
     * rejected with InConferenceException. closeMedia and a failed join clear it.
     */
    private boolean mInConference = false;
    /**
     * Delay in milliseconds before the timeout runnable fires. -1 disables scheduling, and
     * onStreamAdded then skips cancelling.
     */
    private long mTimeOutTimer = -1;
    /**
     * Camera/audio streams keyed by peer id, filled by the stream listener. Entries are removed
     * only in onUserLeft. The event handlers look up a user's stream here before posting join or
     * update events.
     */
    private HashMap<String, MediaStream> mapOfStreams = new HashMap<>();
    /**
     * Screen-share streams keyed by peer id. onStreamUpdated with a screen-share stream also
     * writes here. Entries are removed by onScreenStreamRemoved and onUserLeft.
     */
    private HashMap<String, MediaStream> mapOfScreenShareStreams = new HashMap<>();
    /**
     * Backs the joinLock and joinUnlock helpers at the end of the class, which callers use to
     * serialize join work.
     */
    private ReentrantLock joinLock = new ReentrantLock();

    /**
     * Stays null when the constructor finds no front-facing camera. setDefaultCamera can overwrite
     * it.
     */
    @Nullable
    private String mDefaultCamera;
    /**
     * Applied to the audio service each time initMedia creates media. It mirrors the value stored
     * by setDefaultBuiltInSpeaker.
     */
    private boolean isDefaultOnSpeaker;
    /**
     * Package-private so that code in this package can build HTTP calls: candidates, join, answer,
     * ICE restart, demo creation.
     */
    AbstractConferenceSdkObservableProvider mConferenceObservableProvider;
    /**
     * Selects the current conference for getCurrentConferenceInformation and everything built on
     * it. It is null outside a conference. The join paths, setConference,
     * onConferenceResumedInternal, the OwnConferenceStartedEvent handler and handleAnswer set it,
     * and closeMedia resets it to null.
     */
    private String mConferenceId = null;

    /**
     * Owns one ConferenceInformation per conference id. The service never removes entries itself.
     */
    private ConferenceInformationHolder mConferenceInformationHolder = new ConferenceInformationHolder();
    //endregion

    //region Internals
    private Context mContext;
    /**
     * The last runnable scheduled by sendTimeoutCallbacks. ParticipantUpdatedEvent reads its
     * triggered flag to suppress user-level events once the timeout has fired.
     */
    @Nullable
    private TimeoutRunnable timeoutRunnable = null;
    /**
     * Receives callbacks from the media engine. Camera stream added, updated and removed are
     * re-posted with postOnMainThread before touching maps, users or the bus. Screen-share added
     * and removed and ICE candidates run on the calling thread.
     */
    private MediaEngine.StreamListener mediaStreamListener = new MediaEngine.StreamListener() {
        // Saves the stream, marks the user ON_AIR, cancels a pending timeout for a remote peer and
        // posts events. The stream is stored even when the peer is not a known user; only the
        // events are skipped then.
        public void onStreamAdded(@NonNull final String peer, @NonNull final MediaStream stream) {
            Log.d(TAG, "onStreamAdded: stream for peer " + peer);
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Logging only. The own id comes from preferences and is compared with the
                    // peer further down.
                    getTwig().i("New mConference user joined with id: " + peer + " checking... (ours is " + CalvofenPreferences.id());

                    //save mapOfStreams
                    mapOfStreams.put(peer, stream);

                    // Returns null when the peer is not in the current conference's user list or
                    // there is no current conference. In that case the else branch only logs.
                    DefaultConferenceUser user = updateConferenceParticipants(peer, ConferenceUserStatus.ON_AIR);

                    if (user != null) {
                        getTwig().i("New mConference user joined with id: " + user.getUserId());

                        // Only a remote peer's stream means someone answered. The local user's own
                        // stream arriving must leave the leave-timeout running.
                        if (!peer.equalsIgnoreCase(CalvofenPreferences.id())) {
                            if (AbstractConferenceSdkService.this.mTimeOutTimer != -1) {
                                mTwig.i("Cancelling timeout timer");
                                removeTimeoutCallbacks();
                            }
                        }

                        // Runs before the events are posted, so listeners already see
                        // FIRST_PARTICIPANT when this is the first remote ON_AIR user.
                        updateConferenceFromUsers();

                        // Both a joined and an updated event are posted for the same user and
                        // stream, the joined event first.
                        mEventBus.post(new ConferenceUserJoinedEvent(user, stream));

                        mEventBus.post(new ConferenceUserUpdatedEvent(user, stream));
                    } else {
                        Log.d(TAG, "run: unknown user in stream added");
                    }
                }
            });
        }

        // Sorts the stream by its own isScreenShare flag into one of the two maps. Unlike
        // onStreamAdded, it leaves the user's status and the timeout untouched.
        public void onStreamUpdated(@NonNull final String peer, @NonNull final MediaStream stream) {
            Log.d(TAG, "onStreamUpdated: screen for peer " + peer);
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getTwig().i("Conference user updated with id: " + peer + " checking... (ours is " + CalvofenPreferences.id());

                    getTwig().i("stream updated having video ? " + (stream.videoTracks().size() > 0) + " screenshare := " + stream.isScreenShare());

                    if (stream.isScreenShare()) {
                        mapOfScreenShareStreams.put(peer, stream);
                    } else {
                        mapOfStreams.put(peer, stream);
                    }

                    // Searches only the current conference. An update for an unknown peer still
                    // replaces the map entry but posts nothing.
                    DefaultConferenceUser user = findUserById(peer);
                    if (user != null) {
                        getTwig().i("Conference user updated with id: " + user.getUserId());

                        updateConferenceFromUsers();
                        mEventBus.post(new ConferenceUserUpdatedEvent(user, stream));
                    } else {
                        Log.d(TAG, "run: unknown user in stream updated");
                    }
                }
            });
        }

        // All cleanup is delegated to onUserLeft on the main thread: status, user list, both
        // stream maps, state and the left event.
        public void onStreamRemoved(@NonNull final String peer) {
            Log.d(TAG, "onStreamRemoved: OnStreamRemoved");
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onUserLeft(peer);
                }
            });
        }

        // Nothing to do: media teardown is driven by closeMedia.
        public void onShutdown() {
        }

        // Stores the stream without checking that the peer is a conference user and posts
        // ScreenStreamAddedEvent with the raw peer id.
        public void onScreenStreamAdded(@NonNull String peer, @NonNull MediaStream stream) {
            Log.d(TAG, "onScreenStreamAdded: screen for peer " + peer);
            getTwig().i("(for ScreenShare) Conference user updated with id: " + peer + " checking... (ours is " + CalvofenPreferences.id());
            getTwig().i("screenshare stream updated having video ? " + stream.videoTracks().size() + " :: has stream inside ? " + (stream.videoTracks().size() > 0));

            //save mapOfScreenShareStreams
            mapOfScreenShareStreams.put(peer, stream);

            mEventBus.post(new ScreenStreamAddedEvent(peer, stream));
        }

        // Removes only the screen-share entry. The user and its camera stream stay in place.
        public void onScreenStreamRemoved(@NonNull String peer) {
            getTwig().i("Screen share stream removed: " + peer);
            mapOfScreenShareStreams.remove(peer);
            mEventBus.post(new ScreenStreamRemovedEvent(peer));
        }

        // Sends locally found ICE candidates to the server for the given peer. Outside a
        // conference, when the id is null, they are dropped.
        @Override
        public void onIceCandidateDiscovered(String peer, SdpCandidate[] candidates) {
            if (null == getConferenceId()) {
                return;
            }

            Call<ResponseBody> call = mConferenceObservableProvider
                    .candidates(getConferenceId(), peer, new CandidatesPush(candidates));

            // Asynchronous Retrofit call. A response is only logged and a failure only printed, so
            // the candidates are not retried.
            call.enqueue(new Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Candidates sent ");
                }

                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    };
    /**
     * Camera callbacks passed to createMedia in initMedia. Only an error has an effect: it stops
     * the local video through stopVideo. The other callbacks only log.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        public void onCameraError(String errorDescription) {
            Log.d(TAG, "onCameraError: error...");
            // stopVideo builds a StopVideoPromise from the current information, so this relies on
            // a current conference when the camera fails.
            stopVideo().then(new PromiseExec<Boolean, Object>() {
                @Override
                public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                    Log.d(TAG, "onCall: stopped video after camera issue " + result);
                }
            }).error(new ErrorPromise() {
                public void onError(@NonNull Throwable error) {
                    error.printStackTrace();
                }
            });
        }

        public void onCameraDisconnected() {
            Log.d(TAG, "onCameraDisconnected");
        }

        public void onCameraFreezed(String errorDescription) {
            Log.d(TAG, "onCameraFreezed: " + errorDescription);
        }

        public void onCameraOpening(String cameraName) {
            Log.d(TAG, "onCameraOpening: " + cameraName);
        }

        public void onFirstFrameAvailable() {
            Log.d(TAG, "onFirstFrameAvailable");
        }

        public void onCameraClosed() {
            Log.d(TAG, "onCameraClosed");
        }
    };
    //endregion
    private boolean isDefaultMute = false;
    private boolean isICERestartEnabled = false;

    /**
     * Picks a front camera, wires the provider to the Retrofit instance from getService(), copies
     * the SDK references, applies the default speaker setting and registers on the bus.
     * time_out_timer feeds mTimeOutTimer, and -1 disables the leave timeout.
     */
    public AbstractConferenceSdkService(CalvofenSdkTemplate instance, COP conference_observable_provider, long time_out_timer, @NonNull ServiceProviderHolder<T> holder) {
        super(instance, holder);

        mInstance = instance;

        // From Lollipop on, Camera2Enumerator gives the front device name directly. Older devices
        // scan Camera1 device names instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDefaultCamera = new Camera2Enumerator(instance.getApplicationContext()).getNameOfFrontFacingDevice();
        } else {
            final Camera1Enumerator camera1Enumerator = new Camera1Enumerator(false);
            final String[] deviceNames = camera1Enumerator.getDeviceNames();

            // A null or empty name list leaves mDefaultCamera null. The loop does not break, so
            // with several front cameras the last one listed wins.
            if (null != deviceNames && deviceNames.length > 0) {
                for (final String deviceName : deviceNames) {
                    if (camera1Enumerator.isFrontFacing(deviceName)) {
                        mDefaultCamera = deviceName;
                    }
                }
            }
        }

        mConferenceObservableProvider = conference_observable_provider;
        // The provider must get the Retrofit instance before any call is built. Every HTTP
        // operation below goes through it.
        mConferenceObservableProvider.setRetrofitInstantiatedProvider(getService());
        mListener = instance;
        mSDK = instance;
        mTimeOutTimer = time_out_timer;
        mTwig = instance.getTwig();
        mEventBus = EventBus.getDefault();
        mContext = instance.getApplicationContext();
        // Writes to CalvofenPreferences as well, so each new service resets the stored default
        // route to the built-in speaker.
        setDefaultBuiltInSpeaker(true);
        // Registration comes last, so handlers only run once every field above is set.
        register();
    }

    //region Init
    @Deprecated
    public boolean muteConference(boolean isMuted) {
        // Same result as mute(isMuted).
        return mute(isMuted);
    }

    @Override
    public boolean mute(boolean isMuted) {
        // Without media nothing changes and the method still returns true. false only comes back
        // when unmuting is refused for lack of microphone permission.
        if (getMediaService().hasMedia()) {
            // Unmute happens only if the engine is muted now. mute(false) on an unmuted engine
            // does nothing. Example: muted engine, no mic permission →
            // PermissionRefusedEvent(MICROPHONE) and false. Muted engine with permission → unMute
            // and true.
            if (!isMuted && getMediaService().getMedia().isMuted()) {
                if (!Validate.hasMicrophonePermissions(context)) {
                    getTwig().i("No permission for mic... please check it");
                    getEventBus().post(new PermissionRefusedEvent(PermissionRefusedEvent.Permission.MICROPHONE));
                    return false;
                }

                getTwig().i("Conference unmuted");

                // The voice-call sound type is reapplied on both mute and unmute.
                getAudioService().setInVoiceCallSoundType();

                getMedia().unMute();
            } else if (isMuted) {
                getTwig().i("Conference muted");
                getAudioService().setInVoiceCallSoundType();

                getMedia().mute();
            }
        }

        return true;
    }

    @Override
    public boolean isMuted() {
        // Reads the engine state, not a stored flag. It is false when no media exists.
        return null != getMedia() && getMedia().isMuted();
    }

    @Override
    public boolean isUserMuted(String peerId) {
        DefaultConferenceUser user = findUserById(peerId);
        // False both for a user who is not muted and for an id not in the current conference.
        return null != user && user.isMuted();
    }

    @Override
    public void setListenerMode(boolean listenerMode) {
        if (getMediaService().hasMedia()) {
            final MediaSDK media = getMediaService().getMedia();
            if (listenerMode) {
                media.mute();
            } else {
                media.unMute();
            }

            getAudioService().setInVoiceCallSoundType();
        }
    }

    @Override
    @Deprecated
    public boolean attachMediaStream(@NonNull MediaStream stream, VideoRenderer.Callbacks render) {

        // The return value reports whether media existed, and so whether the renderer was
        // attached.
        if (getMediaService().hasMedia()) {
            getMedia().attachMediaStream(render, stream);
        }

        return getMediaService().hasMedia();
    }

    @Override
    @Deprecated
    public boolean unAttachMediaStream(@NonNull MediaStream stream, VideoRenderer.Callbacks render) {
        // Same contract as attachMediaStream: it returns whether media existed to detach from.
        if (getMediaService().hasMedia()) {
            getMedia().unattachMediaStream(render, stream);
        }

        return getMediaService().hasMedia();
    }


    @Override
    public void register() {
        // Called by the constructor, so registering again only makes sense after unregister().
        registerEventBus();
    }

    @Override
    public void unregister() {
        unRegisterEventBus();
    }

    //endregion

    //region Getters and setters

    public void setDefaultCamera(String defaultCamera) {
        // Overrides the front camera chosen in the constructor. null is accepted.
        mDefaultCamera = defaultCamera;
    }

    @Override
    public void toggleVideo() {
        // The choice uses the current information's own-video flag. Without a current conference
        // isVideoOn is false, so startVideo is attempted.
        final Promise<Boolean> promise = isVideoOn() ? stopVideo() :
                startVideo();

        promise.then(new PromiseExec<Boolean, Object>() {
            @Override
            public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                Log.d(TAG, "onSuccess: toggleVideo " + result);
            }
        }).error(ConferenceServiceHelper.manageError());
    }

    public void toggleScreenShare() {
        // Stopping goes straight to StopScreenSharePromise. Starting only sends a request to the
        // screen-share service, and startScreenShare(Intent, int, int) is the method that takes
        // the resulting Intent and size.
        if (isScreenShareOn()) {
            stopScreenShare()
                    .then(new PromiseExec<Boolean, Object>() {
                        @Override
                        public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                            Log.d(TAG, "onSuccess: toggleScreenShare " + result);
                        }
                    })
                    .error(ConferenceServiceHelper.manageError());
        } else {
            getCalvofenSDK().getScreenShareService().sendRequestStartScreenShare();
        }
    }

    @Override
    public String getCurrentConferenceId() {
        // Same field as getConferenceId.
        return mConferenceId;
    }

    @Override
    public int getConferenceRoomSize() {
        // 0 when there is no current conference.
        final ConferenceInformation information = getCurrentConferenceInformation();
        if (null != information) {
            return information.getConference().getConferenceRoomSize();
        }

        return 0;
    }

    @Override
    public String currentSpeaker() {
        final Conference conference = getConference();
        if (hasMedia() && conference != null) {
            String peerId = null;
            for (DefaultConferenceUser user : conference.getConferenceUsers()) {
                if (null != user.getUserId() && !user.getUserId().equals(CalvofenPreferences.id())) {
                    if (ConferenceUserStatus.ON_AIR.equals(user.getConferenceStatus())) {
                        final double peerVuMeter = getMedia().getPeerVuMeter(user.getUserId());
                        // The first candidate is taken whatever its level. Later ones replace it
                        // only above 0.001 and louder. Example: A at 0.0, then B at 0.2 → A is
                        // taken first, then B wins since 0.2 > 0.001 and A's 0.0 < 0.2.
                        if (null == peerId || (peerVuMeter > 0.001 && getMedia().getPeerVuMeter(peerId) < peerVuMeter)) {
                            peerId = user.getUserId();
                        }
                    }
                }
            }

            return peerId;
        }

        return CalvofenPreferences.id();
    }

    @NonNull
    private String currentUserOrEmpty() {
        String value = CalvofenPreferences.id();
        return null != value ? value : "";
    }

    //endregion

    //region VumeterHandling
    @Override
    public double getSdkPeerVuMeter(@Nullable String peerId) {
        // Validate.runningOnUiThread checks the calling thread before the engine is read.
        Validate.runningOnUiThread();

        // 0 when there is no media or no peer id.
        return hasMedia() && null != peerId ? getMedia().getPeerVuMeter(peerId) : 0;
    }

    /**
     * get a current user by its id
     *
     * @param userId the userid to search
     * @return a conference user if present within the current participant, null otherwise
     */
    @Override
    public DefaultConferenceUser findUserById(String userId) {
        // Only the current conference is searched, so a user of another conference held in the
        // holder is not found.
        final DefaultConference conference = getConference();
        return null != conference ? conference.findUserById(userId) : null;
    }

    @Override
    public String getAliasId() {
        final DefaultConference conference = getConference();
        // null outside a conference. It falls back to the conference id only after
        // onConferenceResumedInternal has set it that way.
        return null != conference ? conference.getConferenceAlias() : null;
    }

    @Override
    public String getConferenceId() {
        return mConferenceId;
    }

    @Deprecated
    public List<AudioRoute> getAvailableRoutes() {
        // Passes straight through to the audio service.
        return getAudioService().getAvailableRoutes();
    }

    @Deprecated
    public AudioRoute currentRoute() {
        return getAudioService().currentRoute();
    }

    @Override
    @Nullable
    public EglBase.Context getEglContext() {
        // null when the media service has no context.
        return getMediaService().getEglContext();
    }

    @Override
    public long getTimeout() {
        // -1 means no leave timeout is scheduled.
        return mTimeOutTimer;
    }

    @Override
    public void toggleRecording() {
        // Decides by isRecording, which only follows server RecordingStatusUpdate events. A second
        // toggle before that event arrives repeats the same request.
        final Promise<Boolean> promise = isRecording ? stopRecording() :
                startRecording();

        promise.then(new PromiseExec<Boolean, Object>() {
            @Override
            public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                Log.d(TAG, "onSuccess: toggle done " + result);
            }
        }).error(new ErrorPromise() {
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean muteUser(@NonNull String peerId, boolean isPeerMuted) {
        // Validate.runningOnUiThread checks the calling thread.
        Validate.runningOnUiThread();

        DefaultConferenceUser user = findUserById(peerId);
        if (user != null) {
            getTwig().i("Setting mute property for mConference participant with id " + peerId + " to " + isPeerMuted);

            // User changes are wrapped in the subclass transaction hooks, as in every other place
            // that mutates a user.
            startTransactionConferenceUser();

            user.setMuted(isPeerMuted);
            // Applies MUTE_FACTOR or UNMUTE_FACTOR as the peer's playback gain in the engine, next
            // to the stored flag.
            getMedia().changePeerGain(peerId, isPeerMuted ? MUTE_FACTOR : UNMUTE_FACTOR);

            commitTransactionConferenceUser();
        }

        // true only when the peer is a user of the current conference.
        return null != user;
    }

    @Deprecated
    public boolean isVideoOn() {
        final ConferenceInformation information = getCurrentConferenceInformation();
        // The flag lives on the current information, and closeMedia resets it to false.
        return null != information && information.isOwnVideoStarted();
    }

    @Deprecated
    public boolean isScreenShareOn() {
        final ConferenceInformation information = getCurrentConferenceInformation();
        // Read from the current information, and closeMedia resets it to false.
        return null != information && information.isScreenShareOn();
    }

    @Deprecated
    public boolean setAudioRoute(AudioRoute route) {
        // Passes straight through to the audio service.
        return getAudioService().setAudioRoute(route);
    }

    public boolean setDefaultMute(boolean isDefaultMute) {
        // Applied only when initMedia creates media: the engine is then muted or unmuted to match.
        // Existing media is not changed.
        this.isDefaultMute = isDefaultMute;
        return true;
    }

    public boolean setDefaultBuiltInSpeaker(boolean isBuiltInSpeakerOn) {
        // isDefaultOnSpeaker drives setSpeakerMode in initMedia. The stored preference picks the
        // speaker or phone route in onConferenceResumedInternal.
        isDefaultOnSpeaker = isBuiltInSpeakerOn;
        CalvofenPreferences.setDefaultBuiltInSpeakerOn(isBuiltInSpeakerOn);
        return true;
    }

    @Override
    public boolean setTimeOut(long timeout) {
        getTwig().i("Timeout set to " + timeout);
        // Takes effect at the next sendTimeoutCallbacks. A runnable already scheduled keeps its
        // old delay. -1 disables later scheduling.
        mTimeOutTimer = timeout;
        return true;
    }

    @Override
    public boolean setUserPosition(String userId, double x, double y) {
        // Passes a 2D position for the peer to the engine. The return value reports whether media
        // existed. handleAnswer places new peers at (0.0, 0.5).
        if (hasMedia()) {
            getMedia().changePeerPosition(userId, x, y);
        }
        return hasMedia();
    }

    @NonNull
    public ConferenceSimpleState getConferenceType() {
        final ConferenceInformation information = getCurrentConferenceInformation();
        // NONE unless a current id and its information both exist.
        if (null != information && null != mConferenceId) {
            return information.getConferenceType();
        }

        return ConferenceSimpleState.NONE;
    }
    //endregion

    //region Implementation
    @Nullable
    public DefaultConference getConference() {
        // null outside a conference. isLive and most getters rely on this.
        final ConferenceInformation information = getCurrentConferenceInformation();
        if (null == information) return null;

        return information.getConference();
    }

    @NonNull
    private DefaultConference getOrSetConference(@NonNull String conferenceId) {
        final ConferenceInformation information = getConferenceInformation(conferenceId);
        if (null != information) {
            return information.getConference();
        }
        Log.d(TAG, "getOrSetConference: INVALID CALL FOR GET OR SET CONFERENCE WITH " + conferenceId);
        return new DefaultConference();
    }

    public boolean isInConference() {
        // Set true when a join starts and false by closeMedia or a failed join.
        return mInConference;
    }

    protected void setIsInConference(boolean inConference) {
        mInConference = inConference;
    }

    public double getPeerVuMeter(@Nullable String peerId) {
        // Same result as getSdkPeerVuMeter, returned as 0.0.
        Validate.runningOnUiThread();

        return hasMedia() && null != peerId ? getMedia().getPeerVuMeter(peerId) : 0.0;
    }

    /**
     * to avoid any nullpointerexception, it always returns a List
     */
    @Override
    @NonNull
    public List<DefaultConferenceUser> getConferenceUsers() {
        // Returns the conference's own list, so changes such as onUserLeft's remove affect the
        // conference. Outside a conference a new empty list comes back and writes to it are
        // discarded.
        final DefaultConference conference = getConference();
        if (null == conference) {
            Log.d(TAG, "getConferenceUsers: returning a new instance :: NOT IN A CONFERENCE");
            return new ArrayList<>();
        }

        return conference.getConferenceUsers();
    }

    /**
     * to avoid any nullpointerexception, it always returns a List
     */
    @NonNull
    public List<DefaultConferenceUser> getLastInvitationUsers() {
        // Returns the information's live list of inviters added by the invitation handler, or a
        // discarded empty list outside a conference.
        final ConferenceInformation information = getCurrentConferenceInformation();
        if (null == information) {
            return new ArrayList<>();
        }

        return information.getLastInvitationReceived();
    }

    @Override
    public boolean isLive() {
        // true whenever a current conference object exists, whatever its ConferenceState.
        return null != getConference();
    }

    @Override
    public boolean isListenerMode() {
        final ConferenceInformation information = getCurrentConferenceInformation();
        // false outside a conference or when media has been closed, since closeMedia resets the
        // flag.
        return null != information && information.isListener();
    }

    /**
     * get a current user by its id
     *
     * @param userId the userid to search
     * @return a conference user if present within the current participant, null otherwise
     */
    @Nullable
    public ConferenceUser getUser(final String userId) {
        // Same lookup as findUserById, but through Guava's Iterables.find with a null default.
        // userId must not be null because equals is called on it.
        Conference conference = getConference();
        if (null != conference) {
            ConferenceUser conferenceUser = Iterables.find(conference.getConferenceUsers(), new Predicate<ConferenceUser>() {
                @Override
                public boolean apply(ConferenceUser conferenceUser) {
                    return userId.equals(conferenceUser.getUserId());
                }
            }, null);

            return conferenceUser;
        }

        return null;
    }

    //endregion

    //region Promised Methods
    @Deprecated
    @NonNull
    public HashMap<String, MediaStream> getMapOfStreams() {
        // Returns the live map, not a copy. Callers that change it change the service's lookup.
        return mapOfStreams;
    }

    @Deprecated
    @NonNull
    public HashMap<String, MediaStream> getMapOfScreenShareStreams() {
        // Returns the live map, not a copy.
        return mapOfScreenShareStreams;
    }

    public AbstractConferenceSdkService<T, COP> cancelTimeout() {
        // Returns this so it can be chained.
        removeTimeoutCallbacks();
        return this;
    }
    //endregion

    //region Methods

    protected abstract Promise<Boolean> onCreateDemoSuccess(ConferenceResponse response);

    @Override
    public Promise<Boolean> listenConference(@NonNull String conferenceId) {
        // Same path as join, with the listener flag set, which JoinPromise sends as the listener
        // parameter.
        return join(conferenceId, true);
    }

    @Override
    public Promise<DeclineConferenceResultEvent> decline(String conferenceId) {
        // Information is looked up by the given id, not the current one, so a call that was never
        // joined can still be declined.
        final ConferenceInformation information = getConferenceInformation(conferenceId);

        return new DeclinePromise(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus(), conferenceId)
                .createPromise();
    }

    public void sendRequestStartScreenShare() {
        // Same request as the start branch of toggleScreenShare.
        getCalvofenSDK().getScreenShareService().sendRequestStartScreenShare();
    }

    public void onUserCanceledScreenShare() {
        // Stops capture on the engine and clears the flag, without any server call.
        if (hasMedia()) {
            getMedia().stopScreenCapturer();
        }

        final ConferenceInformation information = getCurrentConferenceInformation();
        if (null != information) {
            information.setScreenShareOn(false);
        }
    }

    public Promise<Boolean> startScreenShare(@NonNull final Intent data, final int width, final int height) {
        // Each promise object captures the current information at call time. A conference switch
        // afterwards does not retarget it.
        return new StartScreensharePromise(this, getMediaService(), mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus(), data, width, height)
                .createPromise();
    }

    public Promise<Boolean> stopScreenShare() {
        return new StopScreenSharePromise(this, getMediaService(), mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus())
                .createPromise();
    }

    public Promise<Boolean> startVideo() {
        return new StartVideoPromise(this, getMediaService(), mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus())
                .createPromise();
    }

    public Promise<Boolean> stopVideo() {
        return new StopVideoPromise(this, getMediaService(), mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus())
                .createPromise();
    }

    protected Promise<Boolean> createVideoAnswer(final String peerId, final OfferDescription offer, final List<OfferCandidate> candidates) {
        // Builds a local answer for a peer's offer and sends it to the server. Resolves true when
        // the answer call succeeds and false when it fails. Rejects when there is no media or the
        // engine throws.
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {
            public void onCall(@NonNull final Solver<Boolean> solver) {
                Log.d(TAG, "createVideoAnswer: " + peerId + " " + offer.getSdp() + " " + offer.getType());
                Log.d("SDKMEDIA", "createVideoAnswer: " + peerId + " " + offer.getSdp() + " " + offer.getType());
                try {
                    if (hasMedia()) {
                        // The offer's candidates are converted to engine candidates, with mLine
                        // parsed as an int. A null candidate list gives an empty list.
                        SdpDescription description = new SdpDescription(offer.getType(), offer.getSdp());
                        List<SdpCandidate> sdpCandidates = new ArrayList<>();

                        if (candidates != null)
                            for (OfferCandidate candidate : candidates) {
                                sdpCandidates.add(new SdpCandidate(candidate.getMid(), Integer.parseInt(candidate.getmLine()), candidate.getSdp()));
                            }

                        try {
                            // The last boolean is true only when the peer is the local user,
                            // compared without case.
                            getMedia().createAnswerForPeer(peerId, description.getSsrc(), description, sdpCandidates, CalvofenPreferences.id().equalsIgnoreCase(peerId), new PendingPeerCallback() {
                                @Override
                                public void onMessage(@Nullable SdpMessage sdpMessage) {
                                    Log.d(TAG, "onMessage: having a message " + sdpMessage);
                                    //here we got the sdpMessage, we can start the peerId handshake
                                    answer(peerId, sdpMessage)
                                            .then(new PromiseExec<Integer, Object>() {
                                                @Override
                                                public void onCall(@Nullable Integer result, @NonNull Solver<Object> internal_solver) {
                                                    Log.d(TAG, "onSuccess: " + result);
                                                    solver.resolve(true);
                                                }
                                            })
                                            .error(new ErrorPromise() {
                                                public void onError(Throwable error) {
                                                    // A participant-added error carries an event, and it
                                                    // is posted to the bus before the promise resolves
                                                    // false.
                                                    if (error instanceof PromiseParticipantAddedErrorEventException) {
                                                        mEventBus.post(((PromiseParticipantAddedErrorEventException) error).getEvent());
                                                    } else {
                                                        error.printStackTrace();
                                                    }

                                                    solver.resolve(false);
                                                }
                                            });
                                }
                            });
                        } catch (MediaEngineException e) {
                            e.printStackTrace();
                            solver.reject(e);
                        }
                    } else {
                        throw new MediaEngineException("media is null");
                    }
                } catch (MediaEngineException exception) {
                    solver.reject(exception);
                }
            }
        });
    }

    @Override
    public Promise<ConferenceResponse> create() {
        // No alias, metadata or params. Every overload funnels into the four-argument create.
        return create(null, null, null);
    }

    public Promise<ConferenceResponse> create(@Nullable final MetadataHolder metadata, @Nullable final ParamsHolder paramsholder) {
        return create(null, metadata, paramsholder);
    }

    public Promise<ConferenceResponse> create(@Nullable String conferenceAlias) {
        return create(conferenceAlias, null, null);
    }

    public Promise<ConferenceResponse> create(@Nullable String conferenceAlias, @Nullable final MetadataHolder metadata, @Nullable final ParamsHolder paramsholder) {
        // CreateConferencePromiseable receives the current information, which is null when no
        // conference is current.
        return new CreateConferencePromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus(), conferenceAlias, metadata, paramsholder)
                .createPromise();
    }

    @Override
    public Promise<Boolean> join(@NonNull String conferenceId) {
        // A normal join. listenConference uses the same path with isListener true.
        return join(conferenceId, false);
    }

    private Promise<Boolean> join(@NonNull String conferenceId, boolean isListener) {
        Log.d(TAG, "join: joining conference " + conferenceId + " listener:=" + isListener);
        // Information is taken by the target id, because the current id may still point at the
        // previous conference.
        final ConferenceInformation information = getConferenceInformation(conferenceId);

        return new JoinPromise(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus(), mInstance, conferenceId, isListener)
                .createPromise();
    }

    protected Promise<ResumeConference> extendedJoin(final String conferenceId) {
        // Marks the service in a conference and switches the current id before the HTTP join, so
        // the information read next is the target's. The promise resolves with the server's
        // ResumeConference and does not run onConferenceResumedInternal.
        return new Promise<>(new PromiseSolver<ResumeConference>() {
            public void onCall(@NonNull final Solver<ResumeConference> solver) {
                setIsInConference(true);
                mConferenceId = conferenceId;

                final ConferenceInformation information = getCurrentConferenceInformation();
                // Reads the listener flag from the current information, so that information must
                // already exist for this id.
                final Call<ResumeConference> observable = mConferenceObservableProvider.joinConference(conferenceId, new JoinParameters(DeviceType.ANDROID, information.isListener()));

                HttpHelper.enqueue(observable, new HttpCallback<ResumeConference>() {
                    @Override
                    public void onSuccess(@NonNull ResumeConference object, @NonNull Response<ResumeConference> response) {
                        solver.resolve(object);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t, @Nullable Response<ResumeConference> response) {
                        HttpException.dumpErrorResponse(response);
                        solver.reject(t);
                    }
                });
            }
        });
    }

    protected Promise<Boolean> onConferenceCreated(@NonNull final String conferenceId, @NonNull final String conferenceAlias, @Nullable NormalConferenceResponse response) {
        // Stores the new id and alias, marks the conference CREATED, posts
        // ConferenceCreationSuccess and then joins it. A join failure resolves false rather than
        // rejecting.
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {
            public void onCall(@NonNull final Solver<Boolean> solver) {
                createOrSetConferenceWithParams(conferenceId, conferenceAlias);

                // getConferenceInformation cannot be null here because
                // createOrSetConferenceWithParams just read the same id.
                getConferenceInformation(conferenceId).setConferenceState(ConferenceState.CREATED);

                // Logs mConferenceId, which the join below has not yet switched to the new id.
                getTwig().i("IConference created with id: " + mConferenceId);

                mEventBus.post(new ConferenceCreationSuccess(conferenceId, conferenceAlias));

                joinCalvofenConference(conferenceId).then(new PromiseExec<Boolean, Object>() {
                    @Override
                    public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                        solver.resolve(result);
                    }
                }).error(new ErrorPromise() {
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        solver.resolve(false);
                    }
                });
            }
        });
    }

    @Override
    public Promise<ConferenceResponse> demo() {

        // Asks the server to create a demo conference, lets the subclass hook set it up, then
        // marks the current conference as type CONFERENCE and resolves with the response.
        return new Promise<ConferenceResponse>(new PromiseSolver<ConferenceResponse>() {
            public void onCall(@NonNull final Solver<ConferenceResponse> solver) {
                getTwig().i("Attempting to create demo mConference");

                final Call<ConferenceResponse> call = mConferenceObservableProvider.getCreateDemoObservable();

                HttpHelper.enqueue(call, new HttpCallback<ConferenceResponse>() {
                    @Override
                    public void onSuccess(@NonNull final ConferenceResponse object, @NonNull Response<ConferenceResponse> response) {
                        onCreateDemoSuccess(object).then(new PromiseExec<Boolean, Object>() {
                            @Override
                            public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {

                                final ConferenceInformation information = getCurrentConferenceInformation();
                                // Relies on the subclass hook having made this conference current.
                                information.setConferenceType(ConferenceSimpleState.CONFERENCE);
                                solver.resolve(object);
                            }
                        }).error(new ErrorPromise() {
                            public void onError(Throwable error) {
                                solver.reject(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ConferenceResponse> response) {
                        HttpException.dumpErrorResponse(response);

                        getTwig().e(e);
                        // The error event is posted before the reject, so bus listeners and
                        // promise callers both hear of the failure.
                        mEventBus.post(new ConferenceCreatedError(handleError(e)));

                        solver.reject(e);
                    }
                });
            }
        });

    }

    @NonNull
    public Promise<List<ConferenceRefreshedEvent>> inviteUserInfos(final String conferenceAlias, final List<UserInfo> userInfos) {
        // Refreshes name and avatar of users already in the conference whose external id matches,
        // ignoring case, then invites the external ids. Entries that are null or have no external
        // id are skipped entirely.
        return new Promise<List<ConferenceRefreshedEvent>>(new PromiseSolver<List<ConferenceRefreshedEvent>>() {
            public void onCall(@NonNull final Solver<List<ConferenceRefreshedEvent>> solver) {
                List<DefaultConferenceUser> users = getConferenceUsers();
                List<String> externalIds = new ArrayList<>();

                if (null != userInfos) {
                    UserInfo userInfo = null;

                    for (int i = 0, size = userInfos.size(); i < size; i++) {
                        userInfo = userInfos.get(i);

                        if (null != userInfo && userInfo.getExternalId() != null) {
                            for (int j = 0, usersSize = users.size(); j < usersSize; j++) {
                                DefaultConferenceUser conferenceUser = users.get(j);
                                if (null != conferenceUser && null != conferenceUser.getUserInfo()) {
                                    // Example: info with external id "abc" and name N updates a
                                    // conference user whose info external id is "ABC". Updating is
                                    // left to updateIfNeeded.
                                    if (userInfo.getExternalId().equalsIgnoreCase(conferenceUser.getUserInfo().getExternalId())) {
                                        conferenceUser.updateIfNeeded(userInfo.getName(), userInfo.getAvatarUrl());
                                    }
                                }
                            }

                            externalIds.add(userInfo.getExternalId());
                        }
                    }
                }

                // Resolves with the invite promise object itself, so callers wait on the inner
                // promise for the refreshed events.
                solver.resolve(invite(conferenceAlias, externalIds));
            }
        });
    }

    @Override
    @Deprecated
    @NonNull
    public Promise<List<ConferenceRefreshedEvent>> invite(final String conferenceAlias, final List<String> externalIds) {
        // InvitePromise gets the alias and ids as given. Information comes from the current
        // conference, not from the alias.
        return new InvitePromise(this, getMediaService(), mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus(), conferenceAlias, externalIds)
                .createPromise();
    }

    @Override
    public Promise<Boolean> logout() {
        // No conference information is passed: logout is not tied to a conference.
        return new LogoutPromise(this, getMediaService(), mConferenceObservableProvider,
                null, getEventBus())
                .createPromise();
    }

    @Override
    public Promise<Boolean> replay(String conferenceAlias, long timestamp) {
        // The information is looked up with the alias passed in as the key.
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);
        return new ReplayPromise(this, getMediaService(), mConferenceObservableProvider,
                information, getEventBus(), conferenceAlias, timestamp)
                .createPromise();
    }

    public Promise<Boolean> startRecording() {
        // The recording flag changes only when RecordingStatusUpdate arrives from the server.
        return new StartRecordingPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus())
                .createPromise();
    }

    public Promise<Boolean> stopRecording() {
        return new StopRecordingPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                getCurrentConferenceInformation(), getEventBus())
                .createPromise();
    }

    @Override
    public Promise<GetConferenceStatusEvent> getConferenceStatus(String conferenceAlias) {
        // The information is looked up with the alias passed in as the key.
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);

        return new GetConferenceStatusPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    @Override
    public Promise<GetConferenceHistoryEvent> conferenceHistory(String conferenceId) {
        // Looked up by the given id, so history works for a conference other than the current one.
        return new GetConferenceHistoryPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                getConferenceInformation(conferenceId), getEventBus())
                .createPromise();
    }

    @Override
    public Promise<Boolean> switchCamera() {
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {
            public void onCall(@NonNull final Solver<Boolean> solver) {
                // Validate.notNull checks that media exists before the engine is asked to switch.
                Validate.notNull(getMedia(), "media");

                getMedia().switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        getTwig().i("Successfully switched camera");

                        mEventBus.post(new CameraSwitchSuccessEvent(isFrontCamera));
                        solver.resolve(true);
                    }

                    public void onCameraSwitchError(String errorDescription) {
                        getTwig().e("Failed to switch camera " + errorDescription);

                        mEventBus.post(new CameraSwitchErrorEvent(errorDescription));
                        // A failed switch resolves false instead of rejecting.
                        // CameraSwitchErrorEvent carries the engine's description.
                        solver.resolve(false);
                    }
                });
            }
        });
    }

    @Override
    public Promise<Boolean> subscribe(@NonNull String conferenceAlias) {
        // Each subscribe or unsubscribe variant uses the information for the given alias, which
        // may differ from the current conference.
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);
        return new SubscribeConferenceEventPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    @Override
    public Promise<Boolean> unSubscribe(@NonNull String conferenceAlias) {
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);
        return new UnsubscribeConferenceEventPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    @Override
    public Promise<Boolean> subscribeForCall(String conferenceAlias) {
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);

        return new SubscribeForCallStartPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    @Override
    public Promise<Boolean> unSubscribeFromCall(String conferenceAlias) {
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);

        return new UnsubscribeForCallStartPromiseable(this, getMediaService(),
                mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    /**
     * @param conferenceId conference id / alias
     * @return a boolean Promise
     * @deprecated
     */
    @Deprecated
    @NonNull
    public Promise<Boolean> joinUsingConferenceId(@NonNull final String conferenceId) {
        // Same as joinCalvofenConference.
        return joinCalvofenConference(conferenceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SocketConnectEvent event) {
        String conferenceId = getConferenceId();
        ConferenceInformation information = getCurrentConferenceInformation();

        if (null != conferenceId && null != information && ConferenceState.JOINED.equals(information.getConferenceState())) {
            if (isICERestartEnabled()) {
                Log.d(TAG, "onEvent: SocketConnectEvent Joined <3");
                final Call<ResponseBody> connect = mConferenceObservableProvider.iceRestart(conferenceId);

                HttpHelper.enqueue(connect, new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull final Response<ResponseBody> response) {
                        Log.d(TAG, "onEvent: SocketConnectEvent Joined responded <3");
                    }

                    @Override
                    public void onFailure(@NonNull final Throwable e, @Nullable Response<ResponseBody> response) {
                        Log.d(TAG, "onEvent: SocketConnectEvent Joined error </3");
                        HttpException.dumpErrorResponse(response);
                    }
                });
            } else {
                Log.d(TAG, "onEvent: socket state opened while in conference but no isICERestartEnabled() = true. A reconnect may be longer");
            }
        } else {
            // DEFAULT is only a log value for the case with no current information.
            ConferenceState state = ConferenceState.DEFAULT;

            if (null != information) {
                state = information.getConferenceState();
            }

            Log.d(TAG, "onEvent: SocketConnectEvent not rejoined </3 " + state + " " + conferenceId);
        }
    }

    @Override
    @Deprecated
    @NonNull
    public Promise<Boolean> joinCalvofenConference(@NonNull final String conferenceId) {
        // Switches the current id to the given conference and resolves with the nested
        // joinConference promise. It rejects with InConferenceException when already in another
        // conference, and resolves false when no information exists for the id.
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {

            public void onCall(@NonNull final Solver<Boolean> solver) {
                final String currentId = getConferenceId();

                Log.d(TAG, "onCall: " + mInConference + " " + currentId + " " + conferenceId);
                // Example: in conference "a", joining "b" → rejected. In conference "a", joining
                // "a" → allowed, a rejoin. Flag set but no current id → also rejected.
                if (mInConference && (null == currentId || !currentId.equals(conferenceId))) {
                    try {
                        throw new InConferenceException();
                    } catch (InConferenceException exception) {
                        solver.reject(exception);
                        return;
                    }
                }

                // A pending leave timeout from a previous attempt must not fire during this join.
                removeTimeoutCallbacks();

                Log.d(TAG, "joining " + conferenceId);
                setIsInConference(true);
                mConferenceId = conferenceId;

                final ConferenceInformation information = getCurrentConferenceInformation();
                if (null != information) {
                    // Resolves with a Promise object, not a Boolean. Callers wait through the
                    // inner promise.
                    solver.resolve(joinConference(information));
                } else {
                    // The flag and current id set above stay in place on this path.
                    Log.d(TAG, "onCall: WARNING :: IMPROPER RESULT !!");
                    solver.resolve(false);
                }
            }
        });
    }

    protected void setCurrentConferenceIfNotInPreviousConference(@NonNull final ConferenceInformation information) {
        // Makes the information's conference current only if no other conference is active.
        // Example: not in a conference → always set. In "a" with info "a" → set. In "a" with info
        // "b" → kept at "a". A null conference id never replaces the current one.
        String conferenceId = information.getConference().getConferenceId();

        final boolean invalidId = null == conferenceId;
        final boolean inConference = isInConference();
        final boolean sameConference = null == mConferenceId || mConferenceId.equals(conferenceId);

        final boolean canOverride = !inConference || sameConference;

        if (!invalidId && canOverride) {
            mConferenceId = conferenceId;
        }


        Log.d(TAG, "setCurrentConferenceIfNotInPreviousConference:  invalidId = " + invalidId + " inConference = " + inConference + " sameConference = " + sameConference + " (" + mConferenceId + " " + conferenceId + ")  canOverride = " + canOverride + " mConferenceId = " + mConferenceId);
    }

    @NonNull
    protected Promise<Boolean> joinConference(@NonNull final ConferenceInformation information) {
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {
            public void onCall(@NonNull Solver<Boolean> solver) {
                final String conferenceId = information.getConference().getConferenceId();

                final boolean invalidId = null == conferenceId;
                final boolean inConference = isInConference();
                // A null current id counts as the same conference, so the first join is never
                // blocked by this check.
                final boolean sameConference = null == mConferenceId || mConferenceId.equals(conferenceId);

                Log.d(TAG, "onCall: join conference " + information + " " +
                        "invalidId:=" + invalidId + " " +
                        "inConference:=" + inConference + " " +
                        "sameConference:=" + sameConference + " " +
                        "canOverride:=" + (inConference && !sameConference));

                try {
                    // A conference without an id is rejected with the same InConferenceException
                    // as a clash with another conference.
                    if (invalidId || (inConference && !sameConference)) {
                        throw new InConferenceException();
                    }

                    removeTimeoutCallbacks();

                    Log.d(TAG, "joining " + conferenceId);

                    setIsInConference(true);
                    mConferenceId = conferenceId;

                    // JOINING is set before media starts, so a failure below can move it straight
                    // to LEFT.
                    information.setConferenceState(ConferenceState.JOINING);

                    final AudioService audioService = mInstance.getAudioService();
                    if (null != audioService) {
                        // Echo cancellation and noise suppression are turned on before initMedia
                        // creates the engine.
                        audioService.enableAec(true);
                        audioService.enableNoiseSuppressor(true);
                    }

                    // Media must exist before the join request is sent. Without microphone
                    // permission, or when the engine fails, initMedia returns false, and the join
                    // is unwound here: flag cleared, state LEFT, media closed and an error event
                    // posted.
                    if (!initMedia()) {
                        Log.d(TAG, "onCall: InitMedia failed... new state = left");
                        try {
                            setIsInConference(false);
                            information.setConferenceState(ConferenceState.LEFT);

                            closeMedia();

                            final ConferenceJoinedError error = new ConferenceJoinedError(handleError(null));
                            mEventBus.post(error);

                            throw new PromiseConferenceJoinedErrorException(error, null);
                        } catch (PromiseConferenceJoinedErrorException exception) {
                            solver.reject(exception);
                            return;
                        }
                    }

                    mEventBus.post(new ConferencePreJoinedEvent(getConferenceId(), getAliasId()));


                    // The server is told whether this device joins as a listener, from the
                    // information's flag.
                    final Call<ResumeConference> observable = mConferenceObservableProvider.joinConference(conferenceId, new JoinParameters(DeviceType.ANDROID, information.isListener()));

                    HttpHelper.enqueue(observable, new HttpCallback<ResumeConference>() {
                        @Override
                        public void onSuccess(@NonNull ResumeConference object, @NonNull Response<ResumeConference> response) {
                            // Registers the id and alias the server returned, which may differ
                            // from what was asked for.
                            createOrSetConferenceWithParams(object.getConferenceId(), object.getConferenceAlias());

                            // Returns true at once when media already exists from the call above,
                            // so this only matters if media was released meanwhile.
                            initMedia();

                            final ConferenceInformation information = getCurrentConferenceInformation();
                            if (null != information) {
                                // JOINED is set on whatever conference is current now.
                                // onConferenceResumedInternal then switches mConferenceId to the
                                // server's id.
                                information.setConferenceState(ConferenceState.JOINED);
                            }

                            onConferenceResumedInternal(object, solver);
                        }

                        @Override
                        public void onFailure(@NonNull Throwable e, @Nullable Response<ResumeConference> response) {
                            HttpException.dumpErrorResponse(response);

                            try {
                                e.printStackTrace();
                                getTwig().e("Failed to Join mConference with id " + conferenceId);

                                setIsInConference(false);
                                // Uses the information captured at the start of the join, not the
                                // current one, so the right conference is marked LEFT.
                                information.setConferenceState(ConferenceState.LEFT);

                                closeMedia();

                                ConferenceJoinedError error = new ConferenceJoinedError(handleError(e));
                                mEventBus.post(error);
                                throw new PromiseConferenceJoinedErrorException(error, e);
                            } catch (final PromiseConferenceJoinedErrorException exception) {
                                solver.reject(exception);
                            }
                        }
                    });


                } catch (InConferenceException exception) {
                    solver.reject(exception);
                }
            }
        });
    }

    protected void onConferenceResumedInternal(final ResumeConference object, Solver<Boolean> solver) {
        // Makes the server's id current, fills id and alias, rebuilds participants from the
        // response, sets the flag, applies the audio route, posts ConferenceJoinedSuccessEvent and
        // resolves true.
        mConferenceId = object.getConferenceId();

        final ConferenceInformation information = getCurrentConferenceInformation();
        DefaultConference conference = information.getConference();

        conference.setConferenceId(object.getConferenceId());
        // The alias defaults to the id and is replaced only if the server sent one.
        conference.setConferenceAlias(object.getConferenceId());

        if (object.getConferenceAlias() != null) {
            conference.setConferenceAlias(object.getConferenceAlias());
        }

        // Participants from the server response replace the information's user data, done by the
        // information itself.
        information.participantsToConferenceUsers(object.getParticipants());

        setIsInConference(true);

        // Every successful join routes audio as the default speaker setting says.
        setAudioRoute(CalvofenPreferences.isDefaultBuiltinSpeakerOn() ? AudioRoute.ROUTE_SPEAKER : AudioRoute.ROUTE_PHONE);

        getTwig().i("Joined mConference with id " + getConferenceId());
        mEventBus.post(new ConferenceJoinedSuccessEvent(getConferenceId(), getAliasId()));

        solver.resolve(true);
    }

    //endregion

    @Override
    public Promise<ConferenceUsersInvitedEvent> getInvitedUsers(@NonNull String conferenceAlias) {

        // Looked up by alias. The GetConferenceStatus promise delivers the invited users.
        final ConferenceInformation information = getConferenceInformation(conferenceAlias);

        return new GetConferenceStatus(this, getMediaService(), mConferenceObservableProvider,
                information, getEventBus())
                .createPromise();
    }

    @Override
    @Deprecated
    public Promise<Boolean> sendBroadcastMessage(@NonNull String content) {
        // Uses the current id. A null id passes null information to the promise.
        return sendBroadcastMessage(getConferenceId(), content);
    }

    public Promise<Boolean> sendBroadcastMessage(@NonNull final String conferenceIdentifier, @NonNull final String content) {
        // The information is looked up with the identifier passed in as the key.
        final ConferenceInformation information = getConferenceInformation(conferenceIdentifier);
        return new SendBroadcastMessagePromise(this, getMediaService(), mConferenceObservableProvider,
                information, getEventBus(), conferenceIdentifier, content)
                .createPromise();
    }

    @Override
    public Promise<Boolean> leave() {
        // LeavePromise gets the current information, so leave acts on whichever conference is
        // current.
        return new LeavePromise(this, getMediaService(),
                mConferenceObservableProvider, getCurrentConferenceInformation(),
                getEventBus())
                .createPromise();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceStatsEvent event) {

        ConferenceStats evt = event.getEvent();
        if (evt.getConference_id() != null && evt.getConference_id().equals(getConferenceId())) {
            float score = evt.getScore(CalvofenPreferences.id());
            mEventBus.post(new QualityIndicators(score));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceUpdatedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationReceived invitationReceived) {
        try {
            onEvent(invitationReceived.getEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InvitationReceivedEvent event) {
        String conferenceIdentifier = event.getConferenceId();
        // The identifier falls back to the embedded conference's id when the event has no
        // top-level id.
        if (null == conferenceIdentifier && null != event.getConference()) {
            conferenceIdentifier = event.getConference().getConferenceId();
        }

        Log.d(TAG, "onEvent: current mConferenceId " + mConferenceId + " vs " + event.getConferenceId() + " vs " + conferenceIdentifier);
        if (null != mConferenceId && mConferenceId.equals(conferenceIdentifier)) {
            Log.d(TAG, "onEvent: receiving invitation for our conference, we prevent this");
            return;
        }

        final ConferenceInformation information = getConferenceInformation(conferenceIdentifier);

        final DefaultConference conference = event.getConference();
        // Continues only if the invitation's user is not the local user, or the conference is of
        // SCHEDULED type.
        final boolean isOwnUserIdRegistered = event.getUserId().equals(CalvofenPreferences.id());
        final ConferenceType type = ConferenceType.fromId(null != conference ? conference.getConferenceType() : null);

        //we're in the sameconference, we prevent this
        if (isLive() && null != getConferenceId() && getConferenceId().equals(conferenceIdentifier)) {
            Log.d(TAG, "onEvent: receiving invitation for the same conference, invalidate the call");
            return;
        }

        if (!isOwnUserIdRegistered || ConferenceType.SCHEDULED.equals(type)) {
            final InvitationReceivedEvent.UserInviter inviter = event.getInviter();
            event.getInvitations();

            if (null == information) {
                Log.d(TAG, "onEvent: INVALID INFORMATION FOR THE CONFERENCE");
            }

            // The inviter is kept only with external id and user id. It is added to the
            // last-invitation list, and user id → external id is cached for the lookup below.
            if (null != inviter && null != inviter.externalId && null != inviter.userId) {
                Log.d(TAG, "onEvent: Invitation with inviter " + inviter.userId + " " + inviter.externalId);

                final UserInfo userInfo = createUserInfo(inviter.nickName, inviter.externalId, inviter.externalAvatarUrl);
                final DefaultConferenceUser user = new DefaultConferenceUser(inviter.userId, "", userInfo);


                if (null != information) {
                    information.getLastInvitationReceived().add(user);
                    information.getUserIdsCached().put(inviter.userId, inviter.externalId);
                }
            } else {
                Log.d(TAG, "onEvent: Invitation with invalid inviter");
            }

            final String finalConferenceId = conferenceIdentifier;
            getConferenceStatus(finalConferenceId)
                    .then(new PromiseExec<GetConferenceStatusEvent, Object>() {
                        @Override
                        public void onCall(@Nullable GetConferenceStatusEvent result, @NonNull Solver<Object> internal_solver) {
                            Log.d(TAG, "onSuccess: " + result);
                            if (result.getConferenceUsers()
                                    .size() > 0) {

                                Log.d(TAG, "onEvent: users " + result.getConferenceUsers()
                                        .size());

                                DefaultConferenceUser user = null;
                                String externalIdToUse = null;

                                // Users from the status response come first, then the last
                                // inviters. The local user is filtered out using
                                // currentUserOrEmpty.
                                List<DefaultConferenceUser> merged_list = new ArrayList<>();
                                merged_list.addAll(result.getConferenceUsers());
                                merged_list.addAll(getLastInvitationUsers());

                                Iterable<DefaultConferenceUser> remoteUsers = Iterables.filter(merged_list, new Predicate<DefaultConferenceUser>() {
                                    @Override
                                    public boolean apply(@Nullable DefaultConferenceUser input) {
                                        return !currentUserOrEmpty().equals(input.getUserId());
                                    }
                                });

                                for (DefaultConferenceUser conferenceUser : remoteUsers) {
                                    final String userId = conferenceUser.getUserId();
                                    // The first remote user with an external id is kept,
                                    // because externalIdToUse stops the loop body once it is set.
                                    if (null == externalIdToUse && null != information) {
                                        // Example: remote users u1, whose external id equals its
                                        // user id and which has no cached id, then u2 with
                                        // external id "x". u1 is taken as user but leaves
                                        // externalIdToUse null, so u2 replaces it and "x" is used.
                                        final String externalId = conferenceUser.getUserInfo().getExternalId();
                                        final String externalIdCheck = information.getUserIdsCached().get(userId);

                                        Log.d(TAG, "onEvent: " + userId + " " + externalId + " " + externalIdCheck);

                                        user = conferenceUser;
                                        // A user whose external id is missing or equals its user
                                        // id has no real external id. The cached inviter mapping
                                        // is used instead, if one exists.
                                        if (null != userId && (null == externalId || userId.equals(externalId))) {
                                            if (null != externalIdCheck) {
                                                externalIdToUse = externalIdCheck;
                                            }
                                        } else {
                                            externalIdToUse = externalId;
                                        }
                                    }
                                }

                                // With no usable external id, the chosen user's id stands in.
                                // Without any remote user, the map below gets empty strings.
                                if (null != user && null == externalIdToUse) {
                                    externalIdToUse = user.getUserId();
                                    Log.d(TAG, "externalId is null, setting it to userId");
                                }

                                // These keys are handed to CalvofenIntentFactory.buildFrom for the
                                // default activity. Missing values become "".
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("UserId", null != user ? user.getUserId() : "");
                                map.put("DisplayName", null != user ? user.getUserInfo().getName() : "");
                                map.put("NotifType", null != result.getType() ? result.getType() : "");
                                map.put("ExternalId", null != user ? externalIdToUse : "");
                                map.put("AvatarUrl", null != user ? user.getUserInfo().getAvatarUrl() : "");
                                map.put("ConfId", null != result.getConferenceId() ? result.getConferenceId() : "");

                                getTwig().i("Starting default incoming view " + finalConferenceId + " " + result.getConferenceId());

                                Intent intent = CalvofenIntentFactory.buildFrom(mContext, CalvofenPreferences.getDefaultActivity(), map);
                                // A null intent skips the activity, but IncomingCallEvent is still
                                // posted.
                                if (intent != null) {
                                    mContext.startActivity(intent);
                                }

                                mEventBus.post(new IncomingCallEvent(finalConferenceId));
                            }
                        }
                    })
                    .error(new ErrorPromise() {
                        public void onError(@NonNull Throwable error) {
                            error.printStackTrace();
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OwnConferenceStartedEvent event) {
        if (null != event.event()
                .getConferenceInfos()) {
            mConferenceId = event.event()
                    .getConferenceInfos()
                    .getConferenceId();
        }
        DefaultConference conference = getConference();

        getTwig().i("Own mConference started :: " + mConferenceId + " " + conference);

        if (null != conference) {
            conference.setConferenceInfos(event.event()
                    .getConferenceInfos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartVideoAnswerEvent event) {
        // Logging only.
        Log.d(TAG, "onEvent: start video event " + event.isSuccess() + " " + event.message());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RenegociationUpdate event) {
        RenegociationEndedEvent renego = event.getEvent();
        Log.d(TAG, "onEvent: Renegociation " + renego.getConferenceId() + " " + renego.getType() + " " + renego.getAnswerReceived() + " " + renego.getOfferSent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OfferCreatedEvent event) {
        Log.d(TAG, "onEvent: OfferCreatedEvent " + event.message());
        try {
            handleAnswer(event.offer())
                    .then(new PromiseExec<Boolean, Object>() {
                        @Override
                        public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                            Log.d(TAG, "onCall: answer called, result is " + result + " " + event.offer().getUserId() + " " + CalvofenPreferences.id());
                        }
                    })
                    .error(new ErrorPromise() {
                        public void onError(@NonNull Throwable error) {
                            error.printStackTrace();
                        }
                    });
        } catch (MediaEngineException e) {
            e.printStackTrace();
            getTwig().e(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConferenceUserAddedEvent event) {
        if (!mConferenceId.equals(event.getEvent().getConferenceId())) {
            Log.d(TAG, "onEvent: USER ADDED FOR ANOTHER CONFERENCE");
        }

        // The user list is taken from the event's conference, while findUserById below searches
        // the current conference.
        final DefaultConference conference = getOrSetConference(event.getEvent().getConferenceId());
        final ConferenceUserAdded content = event.getEvent();

        if (null != content) {
            Log.d(TAG, "onEvent: ParticipantAdded " + content + " " + content.getUserId() + " " + conference.getConferenceUsers().size());

            DefaultConferenceUser user = findUserById(content.getUserId());
            if (null == user) {
                // New users from this event are never owners. Their info comes from the event's
                // name, external id and avatar.
                user = new DefaultConferenceUser(content.getUserId(), null);
                user.setIsOwner(false);
                user.setUserInfo(new UserInfo(content.getName(), content.getExternalId(), content.getAvatarUrl()));

                conference.getConferenceUsers()
                        .add(user);
            }

            if (null == user.getUserInfo()) {
                Log.d(TAG, "onEvent: existing user info are invalid, refreshing");

                user.setUserInfo(new UserInfo(content.getName(), content.getExternalId(), content.getAvatarUrl()));
            }

            user.updateIfNeeded(content.getName(), content.getAvatarUrl());

            // An unknown status string yields null and leaves the user's status as it was.
            final ConferenceUserStatus status = ConferenceUserStatus.fromString(content.getStatus());
            if (null != status) {
                user.setConferenceStatus(status);
                user.setStatus(content.getStatus());
            }

            mTwig.i("from Event ConferenceUserAddedEvent, user joined with id := " + user.getUserId() +
                    " " + (user.getUserInfo() != null ? user.getUserInfo()
                    .getExternalId() : "no external id"));

            MediaStream stream = null;

            if (hasMedia()) {
                HashMap<String, MediaStream> streams = getMapOfStreams();
                if (streams.containsKey(user.getUserId())) {
                    stream = streams.get(user.getUserId());
                }
            }

            // Runs before the event is posted, so the state machine already reflects the new user.
            updateConferenceFromUsers();
            mEventBus.post(new ConferenceUserJoinedEvent(user, stream));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ParticipantUpdatedEvent event) {
        final DefaultConferenceUser user = findUserById(event.getUserId());
        // Enum valueOf: the status string must match a ConferenceUserStatus constant name exactly,
        // or an IllegalArgumentException ends the handler.
        final ConferenceUserStatus status = ConferenceUserStatus.valueOf(event.getStatus());

        if (user != null) {
            startTransactionConferenceUser();
            // Only the status string is written here. The ConferenceUserStatus read by
            // hasParticipants is changed by onUserLeft for LEFT.
            user.setStatus(event.getStatus());
            commitTransactionConferenceUser();
        } else {
            getTwig().i("Not in mConference user with id: " + event.getUserId() + " status updated to " + event.getStatus());
        }

        updateConferenceFromUsers();

        switch (status) {
            case CONNECTING:
                // A remote peer connecting means the call was answered, so the leave timeout is
                // cancelled.
                if (null != user && !user.getUserId().equals(CalvofenPreferences.id())) {
                    mTwig.i("Cancelling timeout timer from user connecting");
                    removeTimeoutCallbacks();
                }
                break;
            case LEFT:
            case DECLINE:
                if (hasMedia() && user != null) {
                    getTwig().i("In mConference user with id: " + event.getUserId() + " status updated to " + event.getStatus());
                    // The engine peer is removed here, before the bookkeeping in onUserLeft below.
                    getMedia().removePeer(event.getUserId());
                }
                break;
            default:
                getTwig().i("status not managed updated to " + event.getStatus());
                break;
        }

        // Once the timeout has fired, its runnable owns the teardown, and no per-user events are
        // posted.
        boolean timeoutTriggered = null != timeoutRunnable && timeoutRunnable.isTriggered();

        if (!timeoutTriggered) {
            switch (status) {
                case LEFT:
                    onUserLeft(event.getUserId());
                    break;
                case DECLINE:
                    // A decline by the local user is not reported as a declined call.
                    if (!event.getUserId().equals(CalvofenPreferences.id())) {
                        getTwig().i("Conference user with id: " + event.getUserId() + " declined the call");
                        mEventBus.post(new ConferenceUserCallDeclinedEvent(event.getConfId(), event.getUserId(), event.getStatus()));
                    }
                    break;
                default:
                    MediaStream stream = null;

                    if (hasMedia() && null != user) {
                        HashMap<String, MediaStream> streams = getMapOfStreams();
                        if (streams.containsKey(user.getUserId())) {
                            stream = streams.get(user.getUserId());
                        }
                    }

                    if (null != user) {
                        mEventBus.post(new ConferenceUserUpdatedEvent(user, stream));
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParticipantAddedEvent event) {
        final DefaultConferenceUser user = event.getUser();

        if (user != null) {
            mTwig.i("Conference user joined with id: " + user.getUserId());

            MediaStream stream = null;

            if (hasMedia()) {
                HashMap<String, MediaStream> streams = getMapOfStreams();
                if (streams.containsKey(user.getUserId())) {
                    stream = streams.get(user.getUserId());
                }
            }

            updateConferenceFromUsers();
            mEventBus.post(new ConferenceUserJoinedEvent(user, stream));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConferenceDestroyedPushEvent event) {
        if (null != mConferenceId && !mConferenceId.equals(event.getPush().getConferenceId())) {
            Log.d(TAG, "onEvent: another conference has ended");
        } else {
            closeMedia();
            getTwig().i("Conference has ended");
            mEventBus.post(event.getPush());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceEndedEvent event) {
        if (null != mConferenceId && !mConferenceId.equals(event.getEvent().getConferenceId())) {
            Log.d(TAG, "onEvent: another conference has ended");
        } else {
            closeMedia();
            getTwig().i("Conference has ended");
            mEventBus.post(event.getEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QualityUpdatedEvent event) {
        for (DefaultConferenceUser conferenceUser : event.getEvent().getUser()) {
            DefaultConferenceUser user = findUserById(conferenceUser.getUserId());

            if (user != null) {
                mTwig.i("Quality updated for " + user.getUserId());

                startTransactionConferenceUser();
                user.setQuality(conferenceUser.getQuality());
                commitTransactionConferenceUser();

                mEventBus.post(new ConferenceUserQualityUpdatedEvent(user));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordingStatusUpdate event) {
        final String conferenceId = event.getEvent().getConferenceId();
        Log.d(TAG, "onEvent: eevnt for " + conferenceId);

        // The information is looked up by the event's conference id, not the current one.
        final DefaultConference conference = getConferenceInformation(conferenceId).getConference();

        //Get the DefaultConferenceUser that belong to the recording update
        final RecordingStatusUpdateEvent recordingUpdate = event.getEvent();
        final DefaultConferenceUser user = findUserById(recordingUpdate.getUserId());

        if (user != null) {
            //Sync the ConferenceInfos with the current DefaultConferenceUser's info
            final RecordingStatus status = RecordingStatus.valueOf(recordingUpdate.getRecordingStatus());

            if (status == RecordingStatus.RECORDING) {
                isRecording = true;
                conference.setStartRecordTimestamp(new Date(recordingUpdate.getTimeStamp()));
                conference.setRecordingStatus(RecordingStatus.RECORDING);
                conference.setRecordingUser(recordingUpdate.getUserId());

                //Set user as the conference recorder owner
                user.setIsRecordingOwner(true);
            } else {
                isRecording = false;
                conference.setStartRecordTimestamp(null);
                conference.setRecordingStatus(RecordingStatus.NOT_RECORDING);
                conference.setRecordingUser(null);

                //Unset user as the conference recorder owner
                user.setIsRecordingOwner(false);
            }
        }

        getTwig().i("Conference's recording status has changed to: " + event.getEvent().getRecordingStatus());
        mEventBus.post(recordingUpdate);

    }

    // ######### Abstract functions #########

    protected abstract DefaultConference createConference();

    /**
     * Used by handleAnswer to add a user who sent an offer and is not in the conference yet.
     */
    protected abstract DefaultConferenceUser createConferenceUser(String id, String device, UserInfo userInfo);

    /**
     * Used by the invitation and offer handlers to build user info from name, external id and
     * avatar.
     */
    protected abstract UserInfo createUserInfo(String name, String externalId, String avatarUrl);

    //region Helpers
    protected Twig getTwig() {
        // Same logger as the mTwig field, exposed to subclasses.
        return mTwig;
    }

    protected void setConference(@NonNull DefaultConference conference) {
        // The id is set first, so the information below is the one for this conference.
        mConferenceId = conference.getConferenceId();

        getCurrentConferenceInformation().setConference(conference);
    }

    protected void setConferenceAlias(String alias) {
        // Only valid inside a conference, since getConference is null otherwise.
        getConference().setConferenceAlias(alias);
    }

    @Override
    public EventBus getEventBus() {
        return mEventBus;
    }

    protected ConferenceListener getConferenceListener() {
        return mListener;
    }

    protected MediaSDK getMedia() {
        // null when the media service has no engine. hasMedia and most guards above rely on this.
        return getMediaService().getMedia();
    }

    // ######### Transactions #########

    protected abstract void startTransactionConferenceUser();

    protected abstract void commitTransactionConferenceUser();

    protected abstract boolean isSDK();

    protected Promise<Integer> answer(final String peerId, final SdpMessage sdpMessage) {
        // Sends a local SDP answer for a peer to the server and resolves with the HTTP status
        // code. Rejects with NotInConferenceException when no conference id is set.
        return new Promise<Integer>(new PromiseSolver<Integer>() {
            public void onCall(@NonNull final Solver<Integer> solver) {
                try {
                    if (null == mConferenceId) {
                        throw new NotInConferenceException();
                    }

                    Log.d("SDKMEDIA", "answer: peer := " + peerId + " message := " + sdpMessage);
                    final Call<ResponseBody> observable = mConferenceObservableProvider.answerConference(mConferenceId, peerId, sdpMessage.getDescription());

                    HttpHelper.enqueue(observable, new HttpCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                            // A successful call with a code other than 200 still rejects. Example:
                            // 204 → ParticipantAddedErrorEvent("204") wrapped in the promise
                            // exception.
                            if (response.code() != 200) {
                                getTwig().i("Offer created for " + peerId + " : KO");

                                try {
                                    ParticipantAddedErrorEvent error = new ParticipantAddedErrorEvent(response.code() + "");
                                    throw new PromiseParticipantAddedErrorEventException(error);
                                } catch (PromiseParticipantAddedErrorEventException exception) {
                                    solver.reject(exception);
                                }
                            } else {
                                getTwig().i("Offer created for " + peerId + " : OK");
                                solver.resolve(response.code());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                            getTwig().e("Offer created for " + peerId + " : KO");
                            HttpException.dumpErrorResponse(response);

                            try {
                                // Network or HTTP failures become the same participant-added
                                // error, with text from handleError.
                                final ParticipantAddedErrorEvent error = new ParticipantAddedErrorEvent(handleError(e));
                                throw new PromiseParticipantAddedErrorEventException(error);
                            } catch (PromiseParticipantAddedErrorEventException exception) {
                                solver.reject(exception);
                            }
                        }
                    });


                } catch (final NotInConferenceException exception) {
                    solver.reject(exception);
                }
            }
        });
    }

    protected Promise<Boolean> handleAnswer(final OfferCreated offer) throws MediaEngineException {
        // Builds the local answer for a server-pushed offer, registers or refreshes the offering
        // user in the current conference, places it in space and sends the answer. Resolves true
        // on success, false on answer or processing failure, and rejects when media is missing or
        // the engine throws.
        return new Promise<Boolean>(new PromiseSolver<Boolean>() {
            public void onCall(@NonNull final Solver<Boolean> solver) {
                try {
                    if (hasMedia()) {
                        String confId = offer.getConferenceId();
                        // An offer for another conference is only logged. Processing continues.
                        if (!confId.equals(mConferenceId)) {
                            Log.d(TAG, "onCall: CONFERENCE IS NOT THE SAME ! ANSWER SHALL BE DISCARDED");
                        }

                        SdpDescription sdpDescription = new SdpDescription(offer.getDescription()
                                .getType(), offer.getDescription()
                                .getSdp());

                        List<SdpCandidate> candidates = new ArrayList<>();

                        // Each candidate's mLine is parsed as an int for the engine.
                        for (OfferCandidate candidate : offer.getCandidates()) {
                            Log.d(TAG, "onCall: sdpcandidate " + candidate.getMid() + " " + candidate.getmLine());
                            candidates.add(new SdpCandidate(candidate.getMid(), Integer.parseInt(candidate.getmLine()), candidate.getSdp()));
                        }

                        String peerId = offer.getUserId();
                        Log.d(TAG, "handleAnswer: offer := " + offer.getUserId() + " " + offer.getExternalId());
                        Log.d("SDKMEDIA", "handleAnswer: " + offer.getUserId() + " " + offer.getExternalId() + " " + sdpDescription.getSsrc());

                        try {
                            // The offer's master flag decides which side the engine treats as
                            // master for this peer.
                            getMedia().createAnswerForPeer(peerId, sdpDescription.getSsrc(), sdpDescription, candidates, offer.isMaster(), new PendingPeerCallback() {
                                @Override
                                public void onMessage(@Nullable final SdpMessage message) {
                                    try {
                                        // Adopts the offer's conference id when none is current,
                                        // so the conference lookup below has a target.
                                        if (null == mConferenceId) {
                                            Log.d(TAG, "onMessage: INVALID CONFERENCE ID WHEN OFFER IS RECEIVED");
                                            mConferenceId = offer.getConferenceId();
                                        }

                                        final DefaultConference conference = getConference();

                                        DefaultConferenceUser user = null;

                                        // Linear scan. With duplicate ids the last matching user
                                        // wins.
                                        for (final DefaultConferenceUser in_conf : conference.getConferenceUsers()) {
                                            if (null != in_conf.getUserId() && in_conf.getUserId()
                                                    .equals(offer.getUserId())) {
                                                user = in_conf;
                                            }
                                        }

                                        final UserInfo userInfo;
                                        // User ids containing certain fixed digit sequences get
                                        // fixed names and avatars. All other ids use the offer's
                                        // own name and avatar.
                                        if (offer.getUserId()
                                                .contains("11111")) {
                                            userInfo = createUserInfo("Julie", offer.getExternalId(), "https://assets.example/demo/user_1.png");
                                        } else if (offer.getUserId()
                                                .contains("22222")) {
                                            userInfo = createUserInfo("Sophie", offer.getExternalId(), "https://assets.example/demo/user_2.png");
                                        } else if (offer.getUserId()
                                                .contains("33333")) {
                                            userInfo = createUserInfo("Mike", offer.getExternalId(), "https://assets.example/demo/user_3.png");
                                        } else {
                                            userInfo = createUserInfo(offer.getName(), offer.getExternalId(), offer.getAvatarUrl());
                                        }

                                        // An unknown offering user is created and appended to the
                                        // list. A known user only gets its info replaced.
                                        if (null == user) {
                                            user = createConferenceUser(offer.getUserId(), offer.getDevice(), userInfo);
                                            conference.getConferenceUsers().add(user);
                                        } else {
                                            user.setUserInfo(userInfo);
                                        }

                                        // Every answered peer is placed at x 0.0, y 0.5. This has
                                        // an effect only when media exists.
                                        setUserPosition(offer.getUserId(), 0.0, 0.5);

                                        //here we got the sdpMessage, we can start the peerId handshake
                                        answer(offer.getUserId(), message)
                                                .then(new PromiseExec<Integer, Object>() {
                                                    @Override
                                                    public void onCall(@Nullable Integer result, @NonNull Solver<Object> internal_solver) {
                                                        Log.d(TAG, "onSuccess: " + result);
                                                        solver.resolve(true);
                                                    }
                                                })
                                                .error(new ErrorPromise() {
                                                    public void onError(Throwable error) {
                                                        if (error instanceof PromiseParticipantAddedErrorEventException) {
                                                            mEventBus.post(((PromiseParticipantAddedErrorEventException) error).getEvent());
                                                        } else {
                                                            error.printStackTrace();
                                                        }

                                                        solver.resolve(false);
                                                    }
                                                });
                                    } catch (Exception e) {
                                        Log.d(TAG, "onMessage: unlockPeerOperation" + e.getMessage());
                                        solver.resolve(false);
                                    }
                                }
                            });
                        } catch (MediaEngineException e) {
                            e.printStackTrace();
                            solver.reject(e);
                        }
                    } else {
                        //throwing exception
                        throw new MediaEngineException("handleAnswer media is null");
                    }

                } catch (MediaEngineException exception) {
                    solver.reject(exception);
                }
            }
        });
    }

    // ######### Implementation #########

    protected DefaultConferenceUser updateConferenceParticipants(final String userId, final ConferenceUserStatus status) {
        // Marks a known user of the current conference with the given status and ULTRA_HIGH
        // quality, and sets its owner flag. Returns null when there is no such user or conference.
        final DefaultConferenceUser user = findUserById(userId);

        final DefaultConference conference = getConference();
        if (null != user && null != conference) {
            startTransactionConferenceUser();

            // Owner when the conference has no owner profile, or its owner profile's user id
            // matches the user's. The setters chain, each returning the user.
            user.setIsOwner(conference.getOwnerProfile() == null || conference.getOwnerProfile()
                    .getUserId()
                    .equals(user.getProfile()
                            .getUserId()))
                    .setConferenceStatus(status)
                    .setQuality(ConferenceQuality.ULTRA_HIGH.StringValue());

            commitTransactionConferenceUser();

            return user;
        }

        return null;
    }

    //region Media
    protected boolean initMedia() {
        // A context and a stored user id are preconditions, checked by Validate.notNull.
        Validate.notNull(mContext, "mContext");
        Validate.notNull(CalvofenPreferences.id(), "user id");

        if (!hasMedia()) {
            try {
                if (Validate.hasMicrophonePermissions(context)) {
                    getAudioService().enable();
                    // The stream listener and camera handler defined above are passed in here. The
                    // video flag comes from the current information's own-video state.
                    getMediaService()
                            .createMedia(
                                    context,
                                    CalvofenPreferences.id(),
                                    mediaStreamListener,
                                    cameraEventsHandler,
                                    isVideoOn(),
                                    Validate.hasMicrophonePermissions(context));

                    getAudioService().setSpeakerMode(isDefaultOnSpeaker);
                    getAudioService().requestAudioFocus();

                    // isDefaultMute is applied only at this point, when media is created.
                    if (isDefaultMute) {
                        getMedia().mute();
                    } else {
                        getMedia().unMute();
                    }
                } else {
                    getTwig().i("the app does not seem to have mic permission, disabling mic");
                    //forcing mute
                    mute(true);

                    getEventBus().post(new PermissionRefusedEvent(PermissionRefusedEvent.Permission.MICROPHONE));

                    return false;
                }
            } catch (MediaEngineException e) {
                getTwig().e(e);
                return false;
            }
        }

        return true;
    }

    /**
     * Resets video, screen-share and listener flags, removes every conference user from the
     * engine, drops audio focus, disables audio and releases the engine. Flag and current id are
     * always cleared, even when no media existed.
     */
    protected void closeMedia() {
        if (hasMedia()) {
            final MediaSDK media = getMedia();
            final Conference conference = getConference();

            final ConferenceInformation information = getCurrentConferenceInformation();
            if (null != information) {
                // Video, screen-share and listener flags are reset before media is released, so
                // isVideoOn, isScreenShareOn and isListenerMode read false afterwards.
                information.setOwnVideoStarted(false);
                information.setScreenShareOn(false);
                information.setListener(false);
            }

            try {
                if (null != conference) {
                    // Peer removal errors are logged and do not stop the release below.
                    for (final DefaultConferenceUser user : conference.getConferenceUsers()) {
                        if (null != user && null != user.getUserId()) {
                            media.removePeer(user.getUserId());
                        }
                    }
                }
            } catch (Exception ex) {
                mTwig.e(ex);
            }

            getAudioService().abandonAudioFocusRequest();
            getAudioService().disable();
            getMediaService().releaseMedia();

            getTwig().i("Microphone value restored to true");
            mTwig.i("Video value restored to false");
            getTwig().i("Listener mode set back to false");
        }

        getTwig().i("Media closed");
        // The id is cleared last so that getConference and the current information above still
        // resolve.
        setIsInConference(false);
        mConferenceId = null;
    }
    //endregion

    //region Timer handling
    protected void removeTimeoutCallbacks() {
        // Marks the runnable cancelled and removes it from the handler, so it does not run even if
        // it is already dequeued.
        if (timeoutRunnable != null) {
            timeoutRunnable.setCanceled(true);
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    protected void sendTimeoutCallbacks() {
        // Each call creates a new runnable and stores it in timeoutRunnable. Example:
        // mTimeOutTimer 30000 → it runs 30 000 ms later through Handler.postDelayed.
        if (mTimeOutTimer != -1) {
            timeoutRunnable = new TimeoutRunnable(this, getTwig(), mEventBus, mTimeOutTimer);
            getTwig().i("scheduling timer to leave the mConference in " + mTimeOutTimer);
            handler.postDelayed(timeoutRunnable, mTimeOutTimer);
        }
    }

    private void onUserLeft(@NonNull String peerId) {
        // Marks the user LEFT, removes it from the user list and both stream maps, updates the
        // state machine and posts ConferenceUserLeftEvent. Unknown peers are only logged.
        final DefaultConferenceUser user = findUserById(peerId);

        if (user != null) {
            startTransactionConferenceUser();

            user.setConferenceStatus(ConferenceUserStatus.LEFT);

            // getConferenceUsers returns the conference's own list, so removing here removes the
            // user from the conference.
            if (getConferenceUsers().contains(user)) {
                getConferenceUsers().remove(user);
            }

            getTwig().i("Conference user left with id: " + user.getUserId());

            commitTransactionConferenceUser();

            if (mapOfStreams.containsKey(user.getUserId())) {
                mapOfStreams.remove(user.getUserId());
            }

            if (mapOfScreenShareStreams.containsKey(user.getUserId())) {
                mapOfScreenShareStreams.remove(user.getUserId());
            }

            updateConferenceFromUsers();

            mEventBus.post(new ConferenceUserLeftEvent(user));
        } else {
            Log.d(TAG, "run: unknown user in stream left");
        }
    }
    //endregion

    //region SDK

    protected CalvofenSdkTemplate getCalvofenSDK() {
        // Same object as mInstance, held under another reference.
        return mSDK;
    }

    private AudioService getAudioService() {
        // Resolved on every call, never cached.
        return getCalvofenSDK().getAudioService();
    }

    @NonNull
    protected ConferenceInformation createOrSetConferenceWithParams(@NonNull String conferenceId, @Nullable String conferenceAlias) {
        Log.d(TAG, "createOrSetConferenceWithParams: set conference id := " + conferenceId);
        // The holder must return an information for this id, since it is used without a null
        // check.
        final ConferenceInformation information = getConferenceInformation(conferenceId);

        DefaultConference conference = information.getConference();

        conference.setConferenceId(conferenceId);

        if (null != conferenceAlias || null == conference.getConferenceAlias()) {
            conference.setConferenceAlias(conferenceAlias);
        }

        return information;
    }

    @Nullable
    public ConferenceInformation getCurrentConferenceInformation() {
        // null outside a conference, because mConferenceId is then null.
        return getConferenceInformation(mConferenceId);
    }

    @Nullable
    protected ConferenceInformation getConferenceInformation(@Nullable String conferenceId) {
        // A null id returns null without asking the holder.
        if (null == conferenceId) {
            return null;
        }

        return mConferenceInformationHolder.getInformation(conferenceId);
    }

    private void updateConferenceFromUsers() {
        // Moves the state between participant phases: JOINED → FIRST_PARTICIPANT once a remote
        // user is ON_AIR, FIRST_PARTICIPANT → NO_MORE_PARTICIPANT when none remain, and back to
        // FIRST_PARTICIPANT if one returns. Other states, including JOINING, are left unchanged.
        final ConferenceInformation information = getCurrentConferenceInformation();

        if (null != information) {
            ConferenceState state = information.getState();

            switch (state) {
                case JOINED:
                    if (hasParticipants()) {
                        information.setConferenceState(ConferenceState.FIRST_PARTICIPANT);
                    }
                    break;
                case FIRST_PARTICIPANT:
                    if (!hasParticipants()) {
                        information.setConferenceState(ConferenceState.NO_MORE_PARTICIPANT);
                    }
                    break;
                case NO_MORE_PARTICIPANT:
                    if (hasParticipants()) {
                        information.setConferenceState(ConferenceState.FIRST_PARTICIPANT);
                    }
                    break;
            }

            state = information.getState();
        }
    }

    //endregion

    //region Internals
    public boolean hasParticipants() {
        // true only if some user other than the local one has ConferenceUserStatus ON_AIR. Users
        // with a null id are ignored.
        List<DefaultConferenceUser> conferenceUsers = getConferenceUsers();

        for (DefaultConferenceUser user : conferenceUsers) {
            final ConferenceUserStatus status = user.getConferenceStatus();

            if (null != user.getUserId() && !user.getUserId().equals(CalvofenPreferences.id())) {
                if ((ConferenceUserStatus.ON_AIR.equals(status))) {
                    return true;
                }
            }
        }
        return false;
    }
    //endregion

    public void setICERestartEnabled(boolean enabled) {
        // Read by the SocketConnectEvent handler to decide whether a reconnect while JOINED asks
        // the server for an ICE restart.
        isICERestartEnabled = enabled;
    }

    public boolean isICERestartEnabled() {
        return isICERestartEnabled;
    }

    @NonNull
    public Context getContext() {
        // The application context taken from the SDK instance in the constructor.
        return mContext;
    }

    @Nullable
    public String getDefaultCamera() {
        // null when no front camera was found and none was set.
        return mDefaultCamera;
    }

    //region Helpers
    private boolean hasMedia() {
        // Media presence is re-read from the media service on each call, never cached.
        return null != getMedia();
    }

    @NonNull
    MediaService getMediaService() {
        // Package-private accessor used by this class and the promise objects it creates.
        return mInstance.getMediaService();
    }
    //endregion

    protected void joinLock() {
        // Blocks until the lock is free. ReentrantLock lets the same thread lock again, and each
        // lock needs its own unlock.
        try {
            joinLock.lock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void joinUnlock() {
        try {
            // isLocked is true even when another thread holds the lock. An unlock from a non-owner
            // throws IllegalMonitorStateException, which is caught and printed here.
            if (joinLock.isLocked()) {
                joinLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
