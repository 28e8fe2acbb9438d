/*
 * Builds a promise that sends one request for the conference of the held information and resolves
 * true only when the server answers 200. The request comes from createCall, which a subclass may
 * override to send a different request through the same promise and answer handling. The call runs
 * through HttpHelper.enqueue, which passes any HTTP status to onSuccess for a call it finds
 * returning ResponseBody, so in that case only transport errors reject.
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

/**
 * Asks to hear when a call starts in the conference of the information given; resolves whether
 * the server accepted it.
 */
public class SubscribeForCallStartPromiseable extends AbstractPromiseable<Boolean> {

    public SubscribeForCallStartPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    /**
     * Hook for the request to send; UnsubscribeForCallStartPromiseable overrides it and reuses
     * createPromise unchanged.
     */
    @NonNull
    protected Call<ResponseBody> createCall(@NonNull String conferenceAlias) {
        return getProvider().getSubscribeForCallObservable(conferenceAlias);
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                // Read when the promise runs, not when it is built, so getInformation() and its
                // conference must be non-null by then.
                final String conferenceAlias = getInformation().getConference().getConferenceId();

                HttpHelper.enqueue(createCall(conferenceAlias), new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                        log("call subscription of " + conferenceAlias + " answered " + response.code());
                        // Any other code, for example 204 or 403, resolves false rather than
                        // rejecting, so callers must check the value.
                        solver.resolve(response.code() == 200);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                        HttpException.dumpErrorResponse(response);
                        // Reached on transport errors with a null response, or with the response
                        // when HttpHelper could not tell that the call returns ResponseBody and
                        // the status is not 2xx.
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
