/*
 * Base of each conference request: a subclass builds one Promise in createPromise from the parent
 * service, media service, call provider, conference information and event bus captured at
 * construction. The protected methods forward to the parent AbstractConferenceSdkService, so a
 * request changes the service's shared state (join lock, in-conference flag, current conference,
 * timeouts) only through the parent. The short constructor copies every dependency from the parent
 * at that moment, so the information is the parent's current conference as it was then, which can
 * be null.
 */
package calvofen.com.sdk.core.abs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.codlab.simplepromise.Promise;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.models.OfferCandidate;
import calvofen.com.sdk.models.OfferDescription;

/**
 * One request of the conference service as a promise. It reaches the service's protected
 * helpers through the delegates below.
 */
public abstract class AbstractPromiseable<T> {
    /**
     * Taken from the runtime class, so log lines name the concrete request, such as
     * DeclinePromise.
     */
    private final String TAG = getClass().getSimpleName();

    @NonNull
    private final AbstractConferenceSdkService mParent;
    @NonNull
    private final MediaService mMediaService;
    @NonNull
    private final AbstractConferenceSdkObservableProvider mProvider;
    /**
     * Null when the parent had no current conference; a subclass that needs it has to check, as
     * GetConferenceHistoryPromiseable does by rejecting.
     */
    @Nullable
    private final ConferenceInformation mInformation;
    @NonNull
    private final EventBus mEventBus;

    protected AbstractPromiseable(@NonNull AbstractConferenceSdkService parent,
                                  @NonNull MediaService mediaService,
                                  @NonNull AbstractConferenceSdkObservableProvider provider,
                                  @Nullable ConferenceInformation information,
                                  @NonNull EventBus eventBus) {
        mParent = parent;
        mMediaService = mediaService;
        mProvider = provider;
        mInformation = information;
        mEventBus = eventBus;
    }

    /**
     * A snapshot: later changes of the parent's current conference are not seen by this object.
     */
    protected AbstractPromiseable(@NonNull AbstractConferenceSdkService parent) {
        this(parent, parent.getMediaService(), parent.mConferenceObservableProvider,
                parent.getCurrentConferenceInformation(), parent.getEventBus());
    }

    /**
     * Builds the promise for this request; its inputs are already fixed by the constructor.
     */
    @NonNull
    public abstract Promise<T> createPromise();

    @NonNull
    protected AbstractConferenceSdkService getParent() {
        return mParent;
    }

    @NonNull
    protected MediaService getMediaService() {
        return mMediaService;
    }

    @NonNull
    protected AbstractConferenceSdkObservableProvider getProvider() {
        return mProvider;
    }

    @Nullable
    protected ConferenceInformation getInformation() {
        return mInformation;
    }

    @NonNull
    protected EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Debug-level log under the subclass's tag.
     */
    protected void log(@NonNull String message) {
        Log.d(TAG, message);
    }

    protected CalvofenSdkTemplate getCalvofenSDK() {
        return mParent.getCalvofenSDK();
    }

    protected void closeMedia() {
        mParent.closeMedia();
    }

    protected void removeTimeoutCallbacks() {
        mParent.removeTimeoutCallbacks();
    }

    /**
     * The lock lives in the parent, so a request that takes it here shares it with the service's
     * other callers and releases it with joinUnlock.
     */
    protected void joinLock() {
        mParent.joinLock();
    }

    protected void joinUnlock() {
        mParent.joinUnlock();
    }

    protected void setIsInConference(boolean inConference) {
        mParent.setIsInConference(inConference);
    }

    /**
     * Gives the parent's information for that id, made or updated there;
     * CreateConferencePromiseable records a new conference through it.
     */
    @NonNull
    protected ConferenceInformation createOrSetConferenceWithParams(@NonNull String conferenceId, @Nullable String conferenceAlias) {
        return mParent.createOrSetConferenceWithParams(conferenceId, conferenceAlias);
    }

    @Nullable
    protected ConferenceInformation getConferenceInformation(@Nullable String conferenceId) {
        return mParent.getConferenceInformation(conferenceId);
    }

    protected void setCurrentConferenceIfNotInPreviousConference(@NonNull ConferenceInformation information) {
        mParent.setCurrentConferenceIfNotInPreviousConference(information);
    }

    @NonNull
    protected Promise<Boolean> joinConference(@NonNull ConferenceInformation information) {
        return mParent.joinConference(information);
    }

    @NonNull
    protected Promise<Boolean> createVideoAnswer(String peerId, OfferDescription offer, List<OfferCandidate> candidates) {
        return mParent.createVideoAnswer(peerId, offer, candidates);
    }
}
