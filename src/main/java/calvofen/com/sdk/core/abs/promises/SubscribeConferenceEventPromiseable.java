/*
 * Subscribes to the server's events for the conference held by getInformation(). The promise
 * enqueues the subscribe call for its conference id; on success it posts a
 * SubscribeConferenceEvent wrapping the server's SubscribeConference answer and resolves true. On
 * failure it dumps the error response, posts a SubscribeConferenceErrorEvent built through the
 * parent's handleError and rejects with the raw throwable.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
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
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.SubscribeConferenceErrorEvent;
import calvofen.com.sdk.events.success.SubscribeConferenceEvent;
import calvofen.com.sdk.models.SubscribeConference;

/**
 * Subscribes to the events of the conference of the information given (its end, for one).
 */
public class SubscribeConferenceEventPromiseable extends AbstractPromiseable<Boolean> {

    public SubscribeConferenceEventPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                // The conference id is read when the promise runs, from the information at that
                // moment.
                Call<SubscribeConference> call = getProvider().getSubscribeObservable(getInformation().getConference().getConferenceId());

                HttpHelper.enqueue(call, new HttpCallback<SubscribeConference>() {
                    @Override
                    public void onSuccess(@NonNull SubscribeConference object, @NonNull Response<SubscribeConference> response) {
                        // The answer reaches listeners only through the bus; the promise itself
                        // resolves just true.
                        getEventBus().post(new SubscribeConferenceEvent(object));
                        solver.resolve(true);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<SubscribeConference> response) {
                        HttpException.dumpErrorResponse(response);
                        // The posted event carries the handled error, while the rejection carries
                        // the original throwable.
                        getEventBus().post(new SubscribeConferenceErrorEvent(getParent().handleError(e)));
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
