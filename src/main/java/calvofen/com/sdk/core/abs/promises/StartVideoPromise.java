/*
 * Turns on the local camera and tells the server. The promise first requires conference
 * information, the parent being in a conference and a media engine, and otherwise rejects with the
 * matching exception, posting nothing. It starts video on the parent's default camera before the
 * request, so the camera is already on while the server answers. On success it marks its own video
 * as started, posts a positive StartVideoAnswerEvent and answers the server's offer. On failure it
 * stops the local video again, posts a negative event with the handled error and rejects.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calvofen.android.media.MediaEngineException;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.StartVideoAnswerEvent;
import calvofen.com.sdk.json.StartVideoResponse;

/**
 * Promise that turns the local camera on and tells the server; it resolves true once the server
 * call succeeds, even if the follow-up answer fails.
 */
public class StartVideoPromise extends AbstractPromiseable<Boolean> {
    private static final String TAG = StartVideoPromise.class.getSimpleName();

    public StartVideoPromise(@NonNull AbstractConferenceSdkService parent, @NonNull MediaService mediaService, @NonNull AbstractConferenceSdkObservableProvider provider, @Nullable ConferenceInformation information, @NonNull EventBus bus) {
        super(parent, mediaService, provider, information, bus);
    }

    @Override
    public @NonNull
    Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                try {
                    log("starting video");
                    final ConferenceInformation information = getInformation();

                    // Both conditions are needed: having information alone does not mean the
                    // parent reports being in a conference.
                    if (information == null || !getParent().isInConference()) {
                        Log.d(TAG, "startVideo: not in conf");
                        throw new NotInConferenceException();
                    }
                    String conferenceId = information.getConference().getConferenceId();

                    // Failing here leaves the camera untouched, since nothing has been started
                    // yet.
                    if (!getMediaService().hasMedia()) {
                        Log.d(TAG, "startVideo: media is null");
                        throw new MediaEngineException("media is null");
                    }

                    // Started before the request; onFailure below turns it off again if the server
                    // call fails.
                    getMediaService().getMedia().startVideo(getParent().getDefaultCamera());

                    // The user is identified by this client's id from CalvofenPreferences.
                    Call<StartVideoResponse> startVideo = getProvider().getStartVideoObservable(conferenceId, CalvofenPreferences.id());
                    HttpHelper.enqueue(startVideo, new HttpCallback<StartVideoResponse>() {
                        @Override
                        public void onSuccess(@NonNull StartVideoResponse object, @NonNull Response<StartVideoResponse> response) {
                            // Recorded on the same information object that was checked above,
                            // before the event is posted.
                            information.setOwnVideoStarted(true);

                            getEventBus().post(new StartVideoAnswerEvent(true));

                            // The server's new offer is answered; its outcome does not change the
                            // result.
                            createVideoAnswer(object.getUserId(), object.getDescription(), object.getCandidates())
                                    .then(new PromiseExec<Boolean, Object>() {
                                        @Override
                                        public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                                            // The answer's own result is ignored; the outer
                                            // promise only learns that the flow finished.
                                            solver.resolve(true);
                                        }
                                    }).error(new ErrorPromise() {
                                @Override
                                public void onError(Throwable error) {
                                    error.printStackTrace();

                                    // An error from the answer is printed and swallowed, so the
                                    // outer promise still resolves true.
                                    solver.resolve(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t, @Nullable Response<StartVideoResponse> response) {
                            HttpException.dumpErrorResponse(response);
                            // Media may be gone by the time the answer arrives, so it is checked
                            // again before stopping the video.
                            if (getMediaService().hasMedia())
                                getMediaService().getMedia().stopVideo();

                            getEventBus().post(new StartVideoAnswerEvent(false, getParent().handleError(t)));
                            solver.reject(t);
                        }
                    });
                } catch (MediaEngineException | NotInConferenceException e) {
                    // Catches these exceptions when they are thrown before the request is
                    // enqueued, the two pre-checks among them; none of these rejections posts a
                    // bus event.
                    solver.reject(e);
                }
            }
        });
    }
}
