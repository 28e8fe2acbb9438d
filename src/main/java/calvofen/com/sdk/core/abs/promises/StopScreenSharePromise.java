/*
 * Changes screen sharing through three hooks: updateMedia alters the local capture, createCall
 * picks the server request and isScreenShareOn gives the state recorded on success. Here they stop
 * sharing, and StartScreensharePromise overrides all three to start it. The promise checks for
 * conference information, the parent being in a conference and a media engine, then applies
 * updateMedia before enqueueing the call. A successful answer records the sharing state, answers
 * the server's offer with createVideoAnswer and resolves true whatever that answer gives. A failed
 * call rejects with its throwable and posts nothing on the bus.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calvofen.android.media.MediaEngineException;
import com.calvofen.android.media.MediaSDK;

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
import calvofen.com.sdk.json.PeerOfferResponse;

/**
 * Stops sharing the screen and tells the server; the server's new offer is answered. Resolves
 * true once the server accepted it.
 */
public class StopScreenSharePromise extends AbstractPromiseable<Boolean> {

    public StopScreenSharePromise(@NonNull AbstractConferenceSdkService parent, @NonNull MediaService mediaService, @NonNull AbstractConferenceSdkObservableProvider provider, @Nullable ConferenceInformation information, @NonNull EventBus bus) {
        super(parent, mediaService, provider, information, bus);
    }

    /**
     * Changes the local capture before the request.
     */
    protected void updateMedia(@NonNull MediaSDK media) {
        // Stops the capture locally, before the server is told.
        media.stopScreenCapturer();
    }

    /**
     * The wildcard lets an override return a call for any PeerOfferResponse subtype; createPromise
     * only reads the shared fields.
     */
    @NonNull
    protected Call<? extends PeerOfferResponse> createCall(@NonNull String conferenceId) {
        return getProvider().getStopScreenShareObservable(conferenceId, CalvofenPreferences.id());
    }

    /**
     * Recorded on the conference information after a successful request, never before.
     */
    protected boolean isScreenShareOn() {
        return false;
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCall(@NonNull final Solver<Boolean> solver) {
                try {
                    final ConferenceInformation information = getInformation();
                    // Either gap rejects with NotInConferenceException before the local capture is
                    // touched.
                    if (null == information || !getParent().isInConference()) {
                        throw new NotInConferenceException();
                    }
                    if (!getMediaService().hasMedia()) {
                        throw new MediaEngineException("media is null");
                    }

                    // Runs before the request; onFailure below does not restore the previous
                    // capture.
                    updateMedia(getMediaService().getMedia());

                    // The cast only fixes the body type to the base class, which every subtype
                    // answer is; the callback reads just the user id, description and candidates
                    // from it.
                    Call<PeerOfferResponse> call = (Call<PeerOfferResponse>) createCall(information.getConference().getConferenceId());
                    HttpHelper.enqueue(call, new HttpCallback<PeerOfferResponse>() {
                        @Override
                        public void onSuccess(@NonNull PeerOfferResponse object, @NonNull Response<PeerOfferResponse> response) {
                            // Set before the offer is answered, so the information holds the state
                            // the server accepted even if the answer fails.
                            information.setScreenShareOn(isScreenShareOn());

                            createVideoAnswer(object.getUserId(), object.getDescription(), object.getCandidates())
                                    .then(new PromiseExec<Boolean, Object>() {
                                        @Override
                                        public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                                            solver.resolve(true);
                                        }
                                    }).error(new ErrorPromise() {
                                @Override
                                public void onError(@NonNull Throwable error) {
                                    error.printStackTrace();
                                    // Answer errors are printed and swallowed; the request already
                                    // succeeded, so the result stays true.
                                    solver.resolve(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t, @Nullable Response<PeerOfferResponse> response) {
                            HttpException.dumpErrorResponse(response);
                            solver.reject(t);
                        }
                    });
                } catch (MediaEngineException | NotInConferenceException e) {
                    // Rejected directly, without a bus event and before any request is sent.
                    solver.reject(e);
                }
            }
        });
    }
}
