/*
 * Starts recording the current conference. The promise rejects with NotInConferenceException when
 * getInformation() gives nothing; otherwise it enqueues the call made by createCall for the
 * conference id. A successful answer resolves true only for status 200. A failed call rejects with
 * its throwable after the error response is dumped; neither case posts anything on the bus.
 * StopRecordingPromiseable reuses the whole flow and only swaps createCall.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.promises.NotInConferenceException;

/**
 * Starts the recording of the current conference; resolves whether the server accepted it. The
 * recording state itself comes back with the server's RecordingStatusUpdated event.
 */
public class StartRecordingPromiseable extends AbstractPromiseable<Boolean> {

    public StartRecordingPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    /**
     * Hook for the request: subclasses choose the endpoint, while the checks and the result
     * handling here stay shared.
     */
    @NonNull
    protected Call<ResponseBody> createCall(@NonNull String conferenceId) {
        return getProvider().getStartRecordingObservable(conferenceId);
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                final ConferenceInformation information = getInformation();
                if (null == information) {
                    solver.reject(new NotInConferenceException());
                    return;
                }

                HttpHelper.enqueue(createCall(information.getConference().getConferenceId()), new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                        log("recording answered " + response.code());
                        // A 204 or any success code other than 200 resolves false rather than
                        // rejecting.
                        solver.resolve(response.code() == 200);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                        HttpException.dumpErrorResponse(response);
                        // No error event is posted, so only the promise's caller learns of the
                        // failure.
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
