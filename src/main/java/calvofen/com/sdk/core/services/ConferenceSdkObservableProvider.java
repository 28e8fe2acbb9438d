/*
 * Maps each conference operation of the abstract provider onto the matching method of the
 * Retrofit-built IConferenceSdkRService. Each method returns the Retrofit Call unexecuted, so the
 * caller decides when and how to run it. The service instance is injected through
 * setRetrofitInstantiatedProvider after construction, and getRetrofitInjectedClass names the
 * interface to build. Every call method reads mService directly, so none of them may be used
 * before that injection. Logout wraps its token into a one-entry map; every other method forwards
 * its arguments unchanged, sometimes to an endpoint method with a different name.
 */
package calvofen.com.sdk.core.services;

import com.calvofen.android.media.peer.SdpDescription;

import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.network.IConferenceSdkRService;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.events.success.ReplayConferenceEvent;
import calvofen.com.sdk.events.success.ResumeConference;
import calvofen.com.sdk.json.BroadcastEvent;
import calvofen.com.sdk.json.CreateConferenceParams;
import calvofen.com.sdk.json.JoinParameters;
import calvofen.com.sdk.json.SdkConferenceInvitation;
import calvofen.com.sdk.json.SdkConferenceReplayBody;
import calvofen.com.sdk.json.StartScreenSharingResponse;
import calvofen.com.sdk.json.StartVideoResponse;
import calvofen.com.sdk.json.StopScreenSharingResponse;
import calvofen.com.sdk.json.StopVideoResponse;
import calvofen.com.sdk.models.CandidatesPush;
import calvofen.com.sdk.models.ConferenceResponse;
import calvofen.com.sdk.models.HistoryConference;
import calvofen.com.sdk.models.SubscribeConference;

/**
 * The conference calls of the SDK, on the Retrofit implementation of IConferenceSdkRService.
 */
public class ConferenceSdkObservableProvider extends AbstractConferenceSdkObservableProvider<IConferenceSdkRService> {
    /**
     * Null until setRetrofitInstantiatedProvider runs; until then every call method below
     * dereferences null and throws NullPointerException.
     */
    private IConferenceSdkRService mService;

    @Override
    protected IConferenceSdkRService getService() {
        return mService;
    }

    @Override
    public void setRetrofitInstantiatedProvider(IConferenceSdkRService service) {
        mService = service;
    }

    @Override
    public Class getRetrofitInjectedClass() {
        // Names the interface whose Retrofit implementation is expected back through
        // setRetrofitInstantiatedProvider.
        return IConferenceSdkRService.class;
    }

    @Override
    public Call<ResponseBody> leaveConference(String conferenceId) {
        // The returned Call has not run yet: execute or enqueue it. A Retrofit Call can run only
        // once, so use clone to send the same request again.
        return mService.leave(conferenceId);
    }

    @Override
    public Call<ResponseBody> getDeclineObservable(String conferenceId) {
        return mService.decline(conferenceId);
    }

    @Override
    public Call<StartVideoResponse> getStartVideoObservable(String conferenceId, String userId) {
        return mService.startVideo(conferenceId, userId);
    }

    @Override
    public Call<StopVideoResponse> getStopVideoObservable(String conferenceId, String userId) {
        return mService.stopVideo(conferenceId, userId);
    }

    @Override
    public Call<StartScreenSharingResponse> getStartScreenShareObservable(String conferenceId, String userId) {
        return mService.startScreenShare(conferenceId, userId);
    }

    @Override
    public Call<StopScreenSharingResponse> getStopScreenShareObservable(String conferenceId, String userId) {
        return mService.stopScreenShare(conferenceId, userId);
    }

    @Override
    public Call<ConferenceResponse> getCreateConferenceObservable(CreateConferenceParams body) {
        return mService.create(body);
    }

    @Override
    public Call<ConferenceResponse> getCreateDemoObservable() {
        return mService.demo();
    }

    @Override
    public Call<ResponseBody> getInviteObservable(String conferenceId, SdkConferenceInvitation sdkConferenceInvitation) {
        return mService.invite(conferenceId, sdkConferenceInvitation);
    }

    @Override
    public Call<ReplayConferenceEvent> getReplayObservable(String conferenceId, SdkConferenceReplayBody body) {
        return mService.replay(conferenceId, body);
    }

    @Override
    public Call<ResponseBody> getStartRecordingObservable(String conferenceId) {
        return mService.startRecording(conferenceId);
    }

    @Override
    public Call<ResponseBody> getStopRecordingObservable(String conferenceId) {
        return mService.stopRecording(conferenceId);
    }

    @Override
    public Call<ResponseBody> getLogOutObservable(String apiToken) {
        // The token travels as a one-entry map under the key "token": apiToken "abc" becomes
        // {token=abc}. Collections.singletonMap is immutable and accepts a null value, so a null
        // token is not rejected here.
        return mService.logout(Collections.singletonMap("token", apiToken));
    }

    @Override
    public Call<GetConferenceStatusEvent> getConferenceStatusObservable(String conferenceId) {
        return mService.status(conferenceId);
    }

    @Override
    public Call<List<HistoryConference>> getConferenceHistoryObservable(String conferenceId) {
        return mService.history(conferenceId);
    }

    @Override
    public Call<SubscribeConference> getSubscribeObservable(String conferenceAlias) {
        // The subscription calls take the conference alias, while the other calls take the
        // conference id.
        return mService.subscribe(conferenceAlias);
    }

    @Override
    public Call<ResponseBody> getUnSubscribeObservable(String conferenceAlias) {
        return mService.unsubscribe(conferenceAlias);
    }

    @Override
    public Call<ResponseBody> getSubscribeForCallObservable(String conferenceAlias) {
        return mService.subscribeForCall(conferenceAlias);
    }

    @Override
    public Call<ResponseBody> getUnSubscribeFromCallObservable(String conferenceAlias) {
        return mService.unsubscribeFromCall(conferenceAlias);
    }

    @Override
    public Call<ResumeConference> joinConference(String conferenceId, JoinParameters body) {
        return mService.join(conferenceId, body);
    }

    @Override
    public Call<ResponseBody> answerConference(String conferenceId, String peer, SdpDescription sdp) {
        // Like candidates, this call is addressed by both the conference id and a peer string;
        // here the SDP description is the request body.
        return mService.answer(conferenceId, peer, sdp);
    }

    @Override
    public Call<ResponseBody> broadcastMessage(String conferenceId, BroadcastEvent broadcastEvent) {
        return mService.broadcast(conferenceId, broadcastEvent);
    }

    @Override
    public Call<ResponseBody> candidates(String conferenceId, String peer, CandidatesPush push) {
        return mService.candidates(conferenceId, peer, push);
    }

    @Override
    public Call<ResponseBody> renegociate(String conferenceId) {
        // The provider method is spelled renegociate while the service endpoint is renegotiate;
        // callers of the provider use the former name.
        return mService.renegotiate(conferenceId);
    }

    @Override
    public Call<ResponseBody> iceRestart(String conferenceId) {
        return mService.iceRestart(conferenceId);
    }
}
