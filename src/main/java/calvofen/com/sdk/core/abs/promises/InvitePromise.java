/*
 * Sends one invitation request for a whole list of external ids to the conference whose id was
 * given, and turns its answer into one ConferenceRefreshedEvent per id. Without a conference id
 * the promise rejects with NotInConferenceException and nothing is sent; the information passed to
 * the parent plays no part in that check. On success each event is posted on the bus in list order
 * and the list of all of them is resolved. On failure an InviteContactErrorEvent built through the
 * parent's handleError is posted and the raw throwable rejected.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.ArrayList;
import java.util.List;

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
import calvofen.com.sdk.events.error.InviteContactErrorEvent;
import calvofen.com.sdk.events.promises.NotInConferenceException;
import calvofen.com.sdk.events.success.ConferenceRefreshedEvent;
import calvofen.com.sdk.json.SdkConferenceInvitation;

/**
 * Invites users, by external id, to a conference; resolves one result per invited user.
 */
public class InvitePromise extends AbstractPromiseable<List<ConferenceRefreshedEvent>> {
    /**
     * Null means no conference; it is checked only when the promise runs.
     */
    @Nullable
    private final String conferenceId;
    /**
     * Sent as one invitation body and then walked again on success, so its order gives the order
     * of results; an empty list still sends a request and resolves an empty list.
     */
    @NonNull
    private final List<String> externalIds;

    public InvitePromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @Nullable String conferenceId,
            @NonNull List<String> externalIds) {
        super(parent, mediaService, provider, information, eventBus);

        this.conferenceId = conferenceId;
        this.externalIds = externalIds;
    }

    @Override
    @NonNull
    public Promise<List<ConferenceRefreshedEvent>> createPromise() {
        return new Promise<>(new PromiseSolver<List<ConferenceRefreshedEvent>>() {
            @Override
            public void onCall(@NonNull final Solver<List<ConferenceRefreshedEvent>> solver) {
                if (null == conferenceId) {
                    solver.reject(new NotInConferenceException());
                    return;
                }

                log("Inviting " + externalIds.size() + " users to " + conferenceId);
                Call<ResponseBody> call = getProvider().getInviteObservable(conferenceId, new SdkConferenceInvitation(externalIds));

                HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody object, @NonNull Response<ResponseBody> response) {
                        final List<ConferenceRefreshedEvent> results = new ArrayList<>();
                        for (String externalId : externalIds) {
                            // Every event gets the same flag from the single response, and only
                            // status 200 counts, so a successful 201 or 204 answer gives false for
                            // all. With three ids and a 200 answer, three events with true are
                            // posted, then resolved together.
                            ConferenceRefreshedEvent event = new ConferenceRefreshedEvent(conferenceId, externalId, response.code() == 200);
                            getEventBus().post(event);
                            results.add(event);
                        }
                        solver.resolve(results);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                        HttpException.dumpErrorResponse(response);
                        getEventBus().post(new InviteContactErrorEvent(getParent().handleError(e)));
                        // The rejection carries the throwable itself, not the handled error that
                        // was posted.
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
