/*
 * Declares the conference REST endpoints as a Retrofit interface. Each method yields an unsent
 * Call whose relative path is resolved against the Retrofit base URL, with each {…} segment filled
 * from the matching @Path argument. The return type decides how HttpHelper.enqueue reports the
 * answer. Methods returning ResponseBody reach onSuccess with any status, so callers read the
 * code. Typed methods reach onSuccess only with a 2xx answer and a body, and otherwise reach
 * onFailure with an HttpException.
 */
package calvofen.com.sdk.core.network;

import com.calvofen.android.media.peer.SdpDescription;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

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
 * REST API service interface of the conferences
 */
public interface IConferenceSdkRService {
    /**
     * The body is serialized by the Retrofit converter; the answer must carry a body to count as
     * success.
     */
    @POST("conferences/create")
    Call<ConferenceResponse> create(@Body CreateConferenceParams body);

    /**
     * Sends no request body, only the empty POST.
     */
    @POST("conferences/demo")
    Call<ConferenceResponse> demo();

    /**
     * conferenceId fills the path and JoinParameters is the request body.
     */
    @POST("conferences/{id}/join")
    Call<ResumeConference> join(@Path("id") String conferenceId, @Body JoinParameters body);

    @POST("conferences/{id}/leave")
    Call<ResponseBody> leave(@Path("id") String conferenceId);

    @POST("conferences/{id}/decline")
    Call<ResponseBody> decline(@Path("id") String conferenceId);

    @POST("conferences/{id}/invite")
    Call<ResponseBody> invite(@Path("id") String conferenceId, @Body SdkConferenceInvitation body);

    @GET("conferences/{id}/status")
    Call<GetConferenceStatusEvent> status(@Path("id") String conferenceId);

    /**
     * Typed as a list, so a 2xx answer with no body, such as a 204, goes to onFailure rather than
     * to onSuccess with an empty list.
     */
    @GET("conferences/{id}/history")
    Call<List<HistoryConference>> history(@Path("id") String conferenceId);

    @POST("conferences/{id}/replay")
    Call<ReplayConferenceEvent> replay(@Path("id") String conferenceId, @Body SdkConferenceReplayBody body);

    @POST("conferences/{id}/recording/start")
    Call<ResponseBody> startRecording(@Path("id") String conferenceId);

    @POST("conferences/{id}/recording/stop")
    Call<ResponseBody> stopRecording(@Path("id") String conferenceId);

    /**
     * Takes two path segments, the conference and the user whose video is started; stopVideo and
     * both screen-share methods take the same pair.
     */
    @POST("conferences/{id}/video/{userId}/start")
    Call<StartVideoResponse> startVideo(@Path("id") String conferenceId, @Path("userId") String userId);

    @POST("conferences/{id}/video/{userId}/stop")
    Call<StopVideoResponse> stopVideo(@Path("id") String conferenceId, @Path("userId") String userId);

    @POST("conferences/{id}/screenshare/{userId}/start")
    Call<StartScreenSharingResponse> startScreenShare(@Path("id") String conferenceId, @Path("userId") String userId);

    @POST("conferences/{id}/screenshare/{userId}/stop")
    Call<StopScreenSharingResponse> stopScreenShare(@Path("id") String conferenceId, @Path("userId") String userId);

    /**
     * peer names the remote side the SDP description is for; candidates below fills the same
     * segment.
     */
    @POST("conferences/{id}/answers/{peer}")
    Call<ResponseBody> answer(@Path("id") String conferenceId, @Path("peer") String peer, @Body SdpDescription description);

    @POST("conferences/{id}/candidates/{peer}")
    Call<ResponseBody> candidates(@Path("id") String conferenceId, @Path("peer") String peer, @Body CandidatesPush body);

    @POST("conferences/{id}/broadcast")
    Call<ResponseBody> broadcast(@Path("id") String conferenceId, @Body BroadcastEvent body);

    @POST("conferences/{id}/renegotiate")
    Call<ResponseBody> renegotiate(@Path("id") String conferenceId);

    @POST("conferences/{id}/ice-restart")
    Call<ResponseBody> iceRestart(@Path("id") String conferenceId);

    /**
     * For the alias endpoints, the promiseables pass the conference id of their information as the
     * alias.
     */
    @POST("conferences/{alias}/subscribe")
    Call<SubscribeConference> subscribe(@Path("alias") String conferenceAlias);

    /**
     * UnsubscribeConferenceEventPromiseable uses this and checks for 200 itself, since the answer
     * is a raw ResponseBody.
     */
    @POST("conferences/{alias}/unsubscribe")
    Call<ResponseBody> unsubscribe(@Path("alias") String conferenceAlias);

    /**
     * Pairs with unsubscribeFromCall below; both return ResponseBody, so the caller reads the
     * status.
     */
    @POST("conferences/{alias}/subscribe-call")
    Call<ResponseBody> subscribeForCall(@Path("alias") String conferenceAlias);

    @POST("conferences/{alias}/unsubscribe-call")
    Call<ResponseBody> unsubscribeFromCall(@Path("alias") String conferenceAlias);

    /**
     * The body is {"token": …}.
     */
    @POST("sdk/logout")
    Call<ResponseBody> logout(@Body Map<String, String> body);
}
