/*
 * Sends the decline request for one conference id and turns the HTTP answer into a
 * DeclineConferenceResultEvent. In onSuccess the event is always posted on the bus; the promise
 * then resolves with it when the status was 200 and rejects with it wrapped in
 * PromiseDeclineConferenceResultEventException otherwise. A failed call dumps the error response
 * and rejects with the throwable without posting any event. No conference information or local
 * state is changed.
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
import calvofen.com.sdk.events.promises.PromiseDeclineConferenceResultEventException;
import calvofen.com.sdk.events.success.DeclineConferenceResultEvent;

/**
 * Declines the call to a conference; resolves the result event, or rejects with it when the
 * server refused.
 */
public class DeclinePromise extends AbstractPromiseable<DeclineConferenceResultEvent> {
    /**
     * Fixed at construction; the constructor's information argument is not used for the request.
     */
    @NonNull
    private final String conferenceId;

    public DeclinePromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @NonNull String conferenceId) {
        super(parent, mediaService, provider, information, eventBus);

        this.conferenceId = conferenceId;
    }

    @Override
    @NonNull
    public Promise<DeclineConferenceResultEvent> createPromise() {
        return new Promise<>(new PromiseSolver<DeclineConferenceResultEvent>() {
            @Override
            public void onCall(@NonNull final Solver<DeclineConferenceResultEvent> solver) {
                log("Declining conference " + conferenceId);
                Call<ResponseBody> call = getProvider().getDeclineObservable(conferenceId);

                HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                        // Only exactly 200 counts: a 200 resolves, while a 204 reaching onSuccess
                        // gives isSuccess false and rejects.
                        final DeclineConferenceResultEvent event = new DeclineConferenceResultEvent(conferenceId, response.code() == 200);
                        // Posted before the branch, so subscribers see refused declines as well as
                        // successful ones.
                        getEventBus().post(event);

                        if (event.isSuccess()) {
                            solver.resolve(event);
                        } else {
                            solver.reject(new PromiseDeclineConferenceResultEventException(event));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                        // No event is posted on this path, unlike a refused decline in onSuccess.
                        HttpException.dumpErrorResponse(response);
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
