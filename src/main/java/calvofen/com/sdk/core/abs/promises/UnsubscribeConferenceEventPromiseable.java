/*
 * Builds a promise that asks the server to stop sending the events of the held information's
 * conference, reports the outcome on the EventBus and resolves with it. A 200 answer posts
 * UnSubscribeFromConferenceAnswerEvent with the alias and resolves true. Any other status posts
 * UnsubscribeConferenceErrorEvent with the code as text and resolves false. A transport failure
 * posts that error event with the text getParent().handleError gives and rejects. In each branch
 * the event is posted before the solver is settled.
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
import calvofen.com.sdk.events.error.UnsubscribeConferenceErrorEvent;
import calvofen.com.sdk.events.success.UnSubscribeFromConferenceAnswerEvent;

/**
 * Stops the subscription to the events of the conference of the information given.
 */
public class UnsubscribeConferenceEventPromiseable extends AbstractPromiseable<Boolean> {

    public UnsubscribeConferenceEventPromiseable(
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
                // Read when the promise runs, so getInformation() and its conference must be
                // non-null then; the conference id is sent as the alias path segment.
                final String conferenceAlias = getInformation().getConference().getConferenceId();
                Call<ResponseBody> call = getProvider().getUnSubscribeObservable(conferenceAlias);

                HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                        // HttpHelper hands every status of a ResponseBody call to this method, so
                        // the code decides here; for example, 404 posts an error event whose text
                        // is "404" and resolves false.
                        if (response.code() == 200) {
                            getEventBus().post(new UnSubscribeFromConferenceAnswerEvent(conferenceAlias));
                            solver.resolve(true);
                        } else {
                            getEventBus().post(new UnsubscribeConferenceErrorEvent(response.code() + ""));
                            solver.resolve(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                        HttpException.dumpErrorResponse(response);
                        // Both the bus event and the rejection carry the failure; response is null
                        // when the request never got an answer.
                        getEventBus().post(new UnsubscribeConferenceErrorEvent(getParent().handleError(e)));
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
