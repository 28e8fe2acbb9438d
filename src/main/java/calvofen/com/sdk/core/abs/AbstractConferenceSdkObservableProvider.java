/*
 * Declares every server request the conference SDK makes, each as an abstract method that returns
 * an unexecuted Retrofit Call and sends nothing by itself. A subclass works over a Retrofit-built
 * service of type T, supplied through setRetrofitInstantiatedProvider and read back through
 * getService. Callers such as the leave, logout and broadcast promises get a Call here and enqueue
 * it themselves with HttpHelper.enqueue. Methods typed Call<ResponseBody> give no parsed model, so
 * those callers decide success from the HTTP status code alone.
 */
package calvofen.com.sdk.core.abs;

import com.calvofen.android.media.peer.SdpDescription;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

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

public abstract class AbstractConferenceSdkObservableProvider<T> {

    /**
     * Protected, so only subclasses reach the underlying service; nothing in this class stores it.
     */
    protected abstract T getService();

    public abstract void setRetrofitInstantiatedProvider(T service);

    /**
     * Returns a raw Class, so callers get no compile-time link to the type parameter T.
     */
    public abstract Class getRetrofitInjectedClass();

    /**
     * LeavePromise enqueues this Call and treats both 200 and 404 as a successful leave.
     */
    public abstract Call<ResponseBody> leaveConference(String conferenceId);

    public abstract Call<ResponseBody> getDeclineObservable(String conferenceId);

    public abstract Call<StartVideoResponse> getStartVideoObservable(String conferenceId, String userId);

    public abstract Call<StopVideoResponse> getStopVideoObservable(String conferenceId, String userId);

    public abstract Call<StartScreenSharingResponse> getStartScreenShareObservable(String conferenceId, String userId);

    public abstract Call<StopScreenSharingResponse> getStopScreenShareObservable(String conferenceId, String userId);

    public abstract Call<ConferenceResponse> getCreateConferenceObservable(CreateConferenceParams body);

    public abstract Call<ConferenceResponse> getCreateDemoObservable();

    public abstract Call<ResponseBody> getInviteObservable(String conferenceId, SdkConferenceInvitation sdkConferenceInvitation);

    public abstract Call<ReplayConferenceEvent> getReplayObservable(String conferenceId, SdkConferenceReplayBody body);

    public abstract Call<ResponseBody> getStartRecordingObservable(String conferenceId);

    public abstract Call<ResponseBody> getStopRecordingObservable(String conferenceId);

    /**
     * Takes the API token rather than a user id; LogoutPromise passes the stored token here.
     */
    public abstract Call<ResponseBody> getLogOutObservable(String apiToken);

    public abstract Call<GetConferenceStatusEvent> getConferenceStatusObservable(String conferenceId);

    public abstract Call<List<HistoryConference>> getConferenceHistoryObservable(String conferenceId);

    public abstract Call<SubscribeConference> getSubscribeObservable(String conferenceAlias);

    public abstract Call<ResponseBody> getUnSubscribeObservable(String conferenceAlias);

    public abstract Call<ResponseBody> getSubscribeForCallObservable(String conferenceAlias);

    public abstract Call<ResponseBody> getUnSubscribeFromCallObservable(String conferenceAlias);

    public abstract Call<ResumeConference> joinConference(String conferenceId, JoinParameters body);

    /**
     * Sends the local SDP answer for the given peer.
     */
    public abstract Call<ResponseBody> answerConference(String conferenceId, String peer, SdpDescription sdp);

    /**
     * SendBroadcastMessagePromise wraps its message text in a BroadcastEvent and counts only a 200
     * status as sent.
     */
    public abstract Call<ResponseBody> broadcastMessage(String conferenceId, BroadcastEvent broadcastEvent);

    /**
     * Pushes ICE candidates for one peer of the conference.
     */
    public abstract Call<ResponseBody> candidates(String conferenceId, String peer, CandidatesPush push);

    public abstract Call<ResponseBody> renegociate(String conferenceId);

    public abstract Call<ResponseBody> iceRestart(String conferenceId);
}
