/*
 * Leaves the conference held in the stored information: marks it LEAVING, closes local media, then
 * sends the leave request. A reply of 200 or 404 marks it LEFT, posts a success event with the
 * number of users left and resolves true. Any other reply posts an error event with the status
 * code and resolves false, leaving the state at LEAVING. A transport failure marks it LEFT, posts
 * an error event and resolves false. Only missing conference information makes the promise reject,
 * with NotInConferenceException.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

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
import calvofen.com.sdk.core.abs.information.ConferenceState;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.ConferenceLeftError;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.ConferenceLeftSuccessEvent;

public class LeavePromise extends AbstractPromiseable<Boolean> {
    private static final String TAG = LeavePromise.class.getSimpleName();

    public LeavePromise(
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
        return
                new Promise<>(new PromiseSolver<Boolean>() {
                    @Override
                    public void onCall(@NonNull final Solver<Boolean> solver) {
                        try {

                            // Information comes from the base class; null means no conference is
                            // held, which the next check turns into a rejection.
                            ConferenceInformation infos = getInformation();

                            if (null == infos) {
                                throw new NotInConferenceException();
                            }

                            // Captured in final locals so the asynchronous callbacks below report
                            // the same id and alias.
                            final String conferenceId = infos.getConference().getConferenceId();

                            if (null != infos) {
                                infos.setConferenceState(ConferenceState.LEAVING);
                            }

                            final String conferenceAlias = null != infos ? infos.getConference().getConferenceAlias() : "";

                            log("Attempting to leave mConference with mConference id " + conferenceId);

                            // Media is closed before the request is sent, so it is gone even when
                            // the server refuses the leave.
                            closeMedia();

                            Call<ResponseBody> call = getProvider().leaveConference(conferenceId);

                            HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(@NonNull ResponseBody object,
                                                      @NonNull Response<ResponseBody> response) {
                                    // Timeout callbacks are removed on both the success and the
                                    // failure path.
                                    removeTimeoutCallbacks();
                                    Log.d(TAG, "Conference left successfully");
                                    infos.getConference();
                                    // Counted before the status check as users minus one, for
                                    // example 3 listed users give 2; an empty list gives -1.
                                    final int leftInConference = infos.getConference().getConferenceUsers().size() - 1;

                                    // 404 counts as left too, so a conference the server no longer
                                    // has still ends locally as LEFT.
                                    if (response.code() == 200 ||
                                            response.code() == 404) {
                                        infos.setConferenceState(ConferenceState.LEFT);
                                        getEventBus().post(new ConferenceLeftSuccessEvent(conferenceId, conferenceAlias, leftInConference));
                                        solver.resolve(true);
                                    } else {
                                        // The status code becomes the error text, for example 500
                                        // gives "500"; the state is not changed in this branch.
                                        getEventBus().post(new ConferenceLeftError(conferenceId, conferenceAlias, response.code() + ""));
                                        solver.resolve(false);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Throwable e,
                                                      @Nullable Response<ResponseBody> response) {
                                    HttpException.dumpErrorResponse(response);
                                    e.printStackTrace();
                                    removeTimeoutCallbacks();

                                    Log.d(TAG, "Something went wrong while leaving the mConference");
                                    // Even a transport failure marks the conference LEFT locally,
                                    // with the error text taken from the parent's handleError.
                                    infos.setConferenceState(ConferenceState.LEFT);
                                    getEventBus().post(new ConferenceLeftError(conferenceId, conferenceAlias, getParent().handleError(e)));
                                    solver.resolve(false);
                                }
                            });

                        } catch (NotInConferenceException e) {
                            e.printStackTrace();
                            solver.reject(e);
                        }
                    }
                });
    }
}
