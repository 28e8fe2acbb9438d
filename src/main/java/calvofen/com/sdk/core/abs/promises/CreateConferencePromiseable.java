/*
 * Sends one create-conference request built from the alias, metadata and parameters, through the
 * provider's Retrofit call enqueued by HttpHelper. On success it records the returned id and alias
 * in the parent service's conference information, marks that conference CREATED, posts
 * ConferenceCreationSuccess and resolves with the server's response. On failure it dumps the error
 * response, posts ConferenceCreatedError with the parent's handled error and rejects with the
 * original throwable. Joining the conference is a separate request.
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
import calvofen.com.sdk.core.abs.information.ConferenceState;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.ConferenceCreatedError;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.success.ConferenceCreationSuccess;
import calvofen.com.sdk.json.CreateConferenceParams;
import calvofen.com.sdk.json.internal.MetadataHolder;
import calvofen.com.sdk.json.internal.ParamsHolder;
import calvofen.com.sdk.models.ConferenceResponse;

/**
 * Creates a conference (or finds the one of that alias) and resolves the server's answer; the
 * conference is then known as CREATED.
 */
public class CreateConferencePromiseable extends AbstractPromiseable<ConferenceResponse> {
    /**
     * May be null; it is passed as is into CreateConferenceParams and the log line, which then
     * shows "null".
     */
    @Nullable
    private final String conferenceAlias;
    @Nullable
    private final MetadataHolder metadata;
    @Nullable
    private final ParamsHolder params;

    public CreateConferencePromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @Nullable String conferenceAlias,
            @Nullable MetadataHolder metadata,
            @Nullable ParamsHolder params) {
        super(parent, mediaService, provider, information, eventBus);

        this.conferenceAlias = conferenceAlias;
        this.metadata = metadata;
        this.params = params;
    }

    @Override
    @NonNull
    public Promise<ConferenceResponse> createPromise() {
        return new Promise<>(new PromiseSolver<ConferenceResponse>() {
            @Override
            public void onCall(@NonNull final Solver<ConferenceResponse> solver) {
                log("Attempting to create a conference with alias " + conferenceAlias);

                // The call is built inside onCall, when the promise runs, not when this object is
                // constructed.
                Call<ConferenceResponse> call = getProvider().getCreateConferenceObservable(new CreateConferenceParams(conferenceAlias, metadata, params));

                HttpHelper.enqueue(call, new HttpCallback<ConferenceResponse>() {
                    @Override
                    public void onSuccess(@NonNull ConferenceResponse object, @NonNull Response<ConferenceResponse> response) {
                        // Keyed by the id and alias the server returned, not the alias asked for,
                        // so later lookups by the server's id find this information.
                        ConferenceInformation information = createOrSetConferenceWithParams(object.getConfId(), object.getConfAlias());
                        // Set after createOrSetConferenceWithParams, so information that already
                        // existed for that id is also marked CREATED.
                        information.setConferenceState(ConferenceState.CREATED);

                        // The event is posted before the promise resolves, so bus subscribers and
                        // promise callers both learn the new id.
                        getEventBus().post(new ConferenceCreationSuccess(object.getConfId(), object.getConfAlias()));
                        solver.resolve(object);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e, @Nullable Response<ConferenceResponse> response) {
                        // The response can be null when no HTTP answer arrived; it is passed to
                        // dumpErrorResponse as is.
                        HttpException.dumpErrorResponse(response);
                        // Subscribers get the parent's handled form of the error, while the
                        // promise rejects with the raw throwable.
                        getEventBus().post(new ConferenceCreatedError(getParent().handleError(e)));
                        solver.reject(e);
                    }
                });
            }
        });
    }
}
