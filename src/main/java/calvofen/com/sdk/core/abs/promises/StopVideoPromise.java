/*
 * Builds a promise that turns off the user's own video and reports it to the server. The promise
 * first checks for conference information and that the parent service is in a conference. If
 * either is missing, it still stops local video and then rejects. If there is no media, it
 * rejects. Otherwise it stops local video, then sends a stop-video request for the conference and
 * the stored user id. On success it marks own video off, posts a StopVideoAnswerEvent and applies
 * the server's answer through createVideoAnswer. It resolves true whether or not that answer step
 * succeeds.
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
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.StopVideoAnswerEvent;
import calvofen.com.sdk.json.StopVideoResponse;

public class StopVideoPromise extends AbstractPromiseable<Boolean> {
    private static final String TAG = StopVideoPromise.class.getSimpleName();

    public StopVideoPromise(@NonNull AbstractConferenceSdkService parent, @NonNull MediaService mediaService, @NonNull AbstractConferenceSdkObservableProvider provider, @Nullable ConferenceInformation information, @NonNull EventBus bus) {
        super(parent, mediaService, provider, information, bus);
    }

    @Override
    public @NonNull
    Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                try {
                    log("stoppping video");
                    final ConferenceInformation information = getInformation();

                    // Both conditions are needed: information alone can be non-null while the
                    // parent reports it is not in a conference.
                    if (information == null || !getParent().isInConference()) {
                        Log.d(TAG, "stopVideo: not in conf");

                        // Local video is turned off even on this rejected path, so a caller
                        // outside a conference still ends with the camera stopped.
                        if (getMediaService().hasMedia())
                            getMediaService().getMedia().stopVideo();
                        throw new NotInConferenceException();
                    }
                    // Read before the media check, so a conference without its conference object
                    // fails here and is caught by the generic catch below.
                    String conferenceId = information.getConference().getConferenceId();

                    if (!getMediaService().hasMedia()) {
                        Log.d(TAG, "stopVideo: media is null");
                        throw new MediaEngineException("media is null");
                    }

                    // Video is stopped locally before the network round trip, so it is already off
                    // even if the request later fails.
                    getMediaService().getMedia().stopVideo();

                    // CalvofenPreferences.id() is null when no provider is set or no id is stored,
                    // and an empty string after onLogout; it is sent as is.
                    Call<StopVideoResponse> stopVideo = getProvider().getStopVideoObservable(conferenceId, CalvofenPreferences.id());
                    HttpHelper.enqueue(stopVideo, new HttpCallback<StopVideoResponse>() {
                        @Override
                        public void onSuccess(@NonNull StopVideoResponse object, @NonNull Response<StopVideoResponse> response) {
                            // The media may have been released while the request was in flight,
                            // hence the second hasMedia check before stopping again.
                            if (getMediaService().hasMedia())
                                getMediaService().getMedia().stopVideo();

                            // Only a successful server answer clears this flag; on HTTP failure it
                            // keeps its previous value.
                            information.setOwnVideoStarted(false);

                            getEventBus().post(new StopVideoAnswerEvent(true));

                            // Both the then and error branches resolve true, so once the server
                            // has answered, the outer promise never rejects or yields false.
                            createVideoAnswer(object.getUserId(), object.getDescription(), object.getCandidates())
                                    .then(new PromiseExec<Boolean, Object>() {
                                        @Override
                                        public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                                            solver.resolve(true);
                                        }
                                    }).error(new ErrorPromise() {
                                @Override
                                public void onError(Throwable error) {
                                    error.printStackTrace();

                                    solver.resolve(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t, @Nullable Response<StopVideoResponse> response) {
                            // HTTP failure rejects with the raw throwable; local video has already
                            // been stopped at this point.
                            solver.reject(t);
                        }
                    });
                } catch (MediaEngineException me) {
                    solver.reject(me);
                } catch (NotInConferenceException nice) {
                    solver.reject(nice);
                } catch (Exception e) {
                    solver.reject(e);
                }
            }
        });
    }
}
