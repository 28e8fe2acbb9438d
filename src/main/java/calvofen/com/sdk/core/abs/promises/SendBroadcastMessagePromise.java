/*
 * Sends one message to a conference: the text is wrapped in a BroadcastEvent and passed to the
 * provider's broadcastMessage Call. Any HTTP reply posts a SendBroadcastResultEvent and resolves
 * with whether the status was 200. A transport failure posts the handled error text with false and
 * also resolves false. The promise rejects only when the conference id is null, with
 * NotInConferenceException.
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
import calvofen.com.sdk.events.success.SendBroadcastResultEvent;
import calvofen.com.sdk.json.BroadcastEvent;

public class SendBroadcastMessagePromise extends AbstractPromiseable<Boolean> {
    /**
     * Fixed when the promise is built; it is not read again from the current conference
     * information.
     */
    private final String conferenceId;
    private final String message;

    public SendBroadcastMessagePromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @NonNull String conferenceId,
            @NonNull String message) {
        super(parent, mediaService, provider, information, eventBus);

        this.conferenceId = conferenceId;
        this.message = message;
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return
                new Promise<>(new PromiseSolver<Boolean>() {
                    @Override
                    public void onCall(@NonNull final Solver<Boolean> solver) {
                        try {
                            // The @NonNull annotation is not enforced at run time, so a null id
                            // can still arrive and is rejected here.
                            if (null == conferenceId) {
                                throw new NotInConferenceException();
                            }
                        } catch (NotInConferenceException exception) {
                            solver.reject(exception);
                            // Returning after the rejection keeps the request from being sent.
                            return;
                        }

                        Call<ResponseBody> call = getProvider().broadcastMessage(conferenceId, new BroadcastEvent(message));

                        HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(@NonNull ResponseBody object,
                                                  @NonNull Response<ResponseBody> response) {
                                // Logged for any HTTP reply, including statuses other than 200.
                                log("The broadcast message has been sent");
                                // The event and the promise both carry whether the status was 200.
                                final boolean sent = response.code() == 200;
                                getEventBus().post(new SendBroadcastResultEvent(sent));

                                solver.resolve(sent);
                            }

                            @Override
                            public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                                HttpException.dumpErrorResponse(response);
                                log("The broadcast message has not been sent");
                                // The failure event uses the two-argument form, carrying the error
                                // text from handleError together with false.
                                getEventBus().post(new SendBroadcastResultEvent(getParent().handleError(e), false));
                                // Transport failures resolve false instead of rejecting, so
                                // callers handle both failure kinds through the boolean.
                                solver.resolve(false);
                            }
                        });
                    }
                });
    }
}
