/*
 * Fetches the status of the current conference from the server. The promise reads getInformation()
 * when it runs and, without any, rejects with NotInConferenceException before a request is made.
 * Otherwise it asks the provider for the status call of that conference id and enqueues it through
 * HttpHelper. A parsed GetConferenceStatusEvent is posted on the bus and resolved as is. A failure
 * is logged from the error response, turned into a GetConferenceStatusErrorEvent through the
 * parent's handleError, posted, and rejected with the original throwable wrapped in.
 * GetConferenceStatus chains on this promise to pick out the invited users.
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
import calvofen.com.sdk.events.error.GetConferenceStatusErrorEvent;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.promises.PromiseGetConferenceStatusErrorEventException;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;

/**
 * Reads who is in the conference of the information given, and who was invited to it.
 */
public class GetConferenceStatusPromiseable extends AbstractPromiseable<GetConferenceStatusEvent> {

    public GetConferenceStatusPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @Override
    @NonNull
    public Promise<GetConferenceStatusEvent> createPromise() {
        return new Promise<>(new PromiseSolver<GetConferenceStatusEvent>() {
            @Override
            public void onCall(@NonNull final Solver<GetConferenceStatusEvent> solver) {
                // Read when the promise runs, not when the promiseable was built.
                final ConferenceInformation information = getInformation();
                if (null == information) {
                    solver.reject(new NotInConferenceException());
                    return;
                }

                Call<GetConferenceStatusEvent> call = getProvider().getConferenceStatusObservable(information.getConference().getConferenceId());

                HttpHelper.enqueue(call, new HttpCallback<GetConferenceStatusEvent>() {
                    @Override
                    public void onSuccess(@NonNull GetConferenceStatusEvent object, @NonNull Response<GetConferenceStatusEvent> response) {
                        // The same object goes to bus subscribers and to the promise chain;
                        // GetConferenceStatus reads its users afterwards.
                        getEventBus().post(object);
                        solver.resolve(object);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<GetConferenceStatusEvent> response) {
                        HttpException.dumpErrorResponse(response);
                        final GetConferenceStatusErrorEvent event = new GetConferenceStatusErrorEvent(getParent().handleError(e));
                        getEventBus().post(event);
                        // The rejection carries both the posted error event and the original
                        // throwable, so callers need not listen on the bus to get the handled
                        // error.
                        solver.reject(new PromiseGetConferenceStatusErrorEventException(event, e));
                    }
                });
            }
        });
    }
}
