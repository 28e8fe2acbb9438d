/*
 * Asks the server for the history of the conference held by the information captured at
 * construction, and resolves a GetConferenceHistoryEvent wrapping the list returned. Without
 * information the promise rejects with NotInConferenceException and sends no request. On success
 * the event is posted then the promise resolves with it; on failure the error response is dumped,
 * GetConferenceHistoryErrorEvent is posted from the parent's handleError, and the promise rejects
 * with the original throwable.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.List;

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
import calvofen.com.sdk.events.error.GetConferenceHistoryErrorEvent;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.GetConferenceHistoryEvent;
import calvofen.com.sdk.models.HistoryConference;

/**
 * Reads the joins and leaves seen in the conference of the information given.
 */
public class GetConferenceHistoryPromiseable extends AbstractPromiseable<GetConferenceHistoryEvent> {

    /**
     * The information may be null here; the check is made when the promise runs.
     */
    public GetConferenceHistoryPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @Override
    @NonNull
    public Promise<GetConferenceHistoryEvent> createPromise() {
        return new Promise<>(new PromiseSolver<GetConferenceHistoryEvent>() {
            @Override
            public void onCall(@NonNull final Solver<GetConferenceHistoryEvent> solver) {
                // Read when the promise runs, but the value is the one captured at construction,
                // not the parent's current conference at that time.
                final ConferenceInformation information = getInformation();
                if (null == information) {
                    solver.reject(new NotInConferenceException());
                    return;
                }

                // The request is addressed by the conference id held in the captured information.
                Call<List<HistoryConference>> call = getProvider().getConferenceHistoryObservable(information.getConference().getConferenceId());

                HttpHelper.enqueue(call, new HttpCallback<List<HistoryConference>>() {
                    @Override
                    public void onSuccess(@NonNull List<HistoryConference> object, @NonNull Response<List<HistoryConference>> response) {
                        // The list is wrapped as the server returned it; an empty list still
                        // resolves, with an empty event.
                        final GetConferenceHistoryEvent event = new GetConferenceHistoryEvent(object);
                        getEventBus().post(event);
                        solver.resolve(event);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<List<HistoryConference>> response) {
                        HttpException.dumpErrorResponse(response);
                        // Subscribers get the parent's handled form of the error, while the
                        // promise rejects with the raw throwable.
                        getEventBus().post(new GetConferenceHistoryErrorEvent(getParent().handleError(e)));
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
