/*
 * Asks the server to replay a conference from the given offset and, once answered, sets up the
 * replay locally. It creates or updates the conference information for the id the server returns,
 * marks it as a REPLAY, hands it to setCurrentConferenceIfNotInPreviousConference and resolves
 * with the result of joinConference on it. A failed request posts a ReplayConferenceErrorEvent
 * built through the parent's handleError and rejects with the raw throwable. The target id comes
 * from the constructor, so no current conference is looked up before the request.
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

import calvofen.com.sdk.core.ConferenceSimpleState;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.ReplayConferenceErrorEvent;
import calvofen.com.sdk.events.success.ReplayConferenceEvent;
import calvofen.com.sdk.json.SdkConferenceReplayBody;

/**
 * Asks the server to replay a conference from an offset, then joins the replay.
 */
public class ReplayPromise extends AbstractPromiseable<Boolean> {
    @NonNull
    private final String conferenceId;
    /**
     * Passed unchanged in the replay body; the code sets no range on it.
     */
    private final long offset;

    public ReplayPromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @NonNull String conferenceId,
            long offset) {
        super(parent, mediaService, provider, information, eventBus);

        this.conferenceId = conferenceId;
        this.offset = offset;
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                log("Replaying " + conferenceId + " from " + offset);
                Call<ReplayConferenceEvent> call = getProvider().getReplayObservable(conferenceId, new SdkConferenceReplayBody(offset));

                HttpHelper.enqueue(call, new HttpCallback<ReplayConferenceEvent>() {
                    @Override
                    public void onSuccess(@NonNull ReplayConferenceEvent object, @NonNull Response<ReplayConferenceEvent> response) {
                        // The id comes from the server's answer, not from the requested
                        // conferenceId, and no extra parameters are passed.
                        final ConferenceInformation information = createOrSetConferenceWithParams(object.getConferenceId(), null);
                        // Set before the information is handed on to be made current and joined,
                        // so those steps already see it as a replay.
                        information.setConferenceType(ConferenceSimpleState.REPLAY);
                        setCurrentConferenceIfNotInPreviousConference(information);

                        // The promise resolves with whatever joinConference returns for this
                        // information.
                        solver.resolve(joinConference(information));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ReplayConferenceEvent> response) {
                        HttpException.dumpErrorResponse(response);
                        getEventBus().post(new ReplayConferenceErrorEvent(getParent().handleError(e)));
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
