/*
 * Builds the promise that joins one conference, reporting most outcomes as true or false rather
 * than as rejection. Under the base class join lock it gets or creates the conference information,
 * records listener mode, and resolves true at once when that conference is already current and
 * JOINING or JOINED. Otherwise it marks the conference JOINING, posts pre-join and creation
 * events, makes it current and hands off to the inherited joinConference. When the socket is
 * closed as the promise is built, the join is wrapped in a promise that first logs the selected
 * user in again and rejects if that login fails.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.ConferenceSimpleState;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.abs.information.ConferenceState;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.success.ConferenceCreationSuccess;
import calvofen.com.sdk.events.success.ConferencePreJoinedEvent;
import calvofen.com.sdk.models.impl.DefaultConference;

public class JoinPromise extends AbstractPromiseable<Boolean> {
    private static final String TAG = JoinPromise.class.getSimpleName();
    private final String conferenceId;
    /**
     * Copied onto the conference information before any join step runs.
     */
    private final boolean listener;
    /**
     * Used only to check the socket state and to redo the login when it is closed.
     */
    private final CalvofenSdkTemplate instance;

    public JoinPromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus,
            @NonNull CalvofenSdkTemplate instance,
            @NonNull String conferenceId,
            boolean listener) {
        super(parent, mediaService, provider, information, eventBus);

        this.instance = instance;
        this.conferenceId = conferenceId;
        this.listener = listener;
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        final Promise<Boolean> promise = new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                // Both ways out of this locked section call joinUnlock: the duplicate-join return
                // and the step just before the creation event; the network join itself runs after
                // the lock is released.
                joinLock();
                Log.d(TAG, "Listener mode set to "+listener);
                // Passing null params gets or creates the information for this id, which then
                // carries the listener flag for the rest of the join.
                ConferenceInformation information = createOrSetConferenceWithParams(conferenceId, null);
                information.setListener(listener);

                String currentConferenceId = getParent().getConferenceId();
                ConferenceInformation holder = getConferenceInformation(conferenceId);
                // True only for JOINING or JOINED; a conference in LEFT gives false, so joining it
                // again goes ahead.
                boolean init_done = null != holder && (ConferenceState.JOINING.equals(holder.getConferenceState())
                        || ConferenceState.JOINED.equals(holder.getConferenceState()));

                // A repeated call counts as a duplicate only when the id matches the current
                // conference and the state check passed; the same id in another state joins again.
                if (null != currentConferenceId
                        && currentConferenceId.equals(conferenceId)
                        && init_done) {
                    Log.d(TAG, "onCall: join the conference " + conferenceId + " // invalid call ! already calling it");
                    Log.d(TAG, "onCall: btw, the current " + conferenceId + " state is := " + holder.getConferenceState());

                    // A duplicate join resolves true, so callers see it as success, not as an
                    // error.
                    solver.resolve(true);
                    joinUnlock();
                    return;
                }

                setIsInConference(true);
                DefaultConference conference = holder.getConference();

                Log.d(TAG, "Attempting to join conference alias:=" + conference.getConferenceAlias() + " conferenceId:=" + conferenceId);

                Log.d(TAG, "onNext: having conference");

                getEventBus().post(new ConferencePreJoinedEvent(conferenceId, conference.getConferenceAlias()));

                // JOINING is the state the duplicate check above looks for on a later call.
                information.setConferenceState(ConferenceState.JOINING);
                information.setConferenceType(ConferenceSimpleState.CONFERENCE);

                Log.d(TAG, "onNext: join with := " + conference.getConferenceId() + " " + conference.getConferenceAlias());
                joinUnlock();
                getEventBus().post(new ConferenceCreationSuccess(conferenceId, conference.getConferenceAlias()));

                setCurrentConferenceIfNotInPreviousConference(information);

                // The join result is passed through, and any error is printed and turned into
                // false, so this branch resolves and does not reject.
                joinConference(information)
                        .<Object>then(new PromiseExec<Boolean, Object>() {
                            @Override
                            public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                                solver.resolve(result);
                            }
                        })
                        .error(new ErrorPromise() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();
                                solver.resolve(false);
                            }
                        });
            }
        });

        // The socket is checked once, when createPromise runs, not when the join later executes.
        if (instance.isSocketOpen()) {
            return promise;
        }

        // The prepared join is chained only after the login promise resolves, so the join steps
        // follow the reconnection.
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                Log.d(TAG, "onCall: joining but the socket is disconnected");

                // log the current user in again, then run the join
                instance.logCurrentlySelectedUserWithChain()
                        .then(new PromiseExec<Boolean, Object>() {
                            @Override
                            public void onCall(@Nullable Boolean result, @NonNull Solver internal_solver) {
                                // The login result is only logged; the join is chained even when
                                // it is false.
                                Log.d(TAG, "onCall: connection ? " + result);

                                promise.then(new PromiseExec<Boolean, Object>() {
                                    @Override
                                    public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                                        Log.d(TAG, "onCall: join ok? " + result);

                                        solver.resolve(result);
                                    }
                                }).error(new ErrorPromise() {
                                    @Override
                                    public void onError(@NonNull Throwable error) {
                                        Log.d(TAG, "onError: join ko");
                                        solver.reject(error);
                                    }
                                });
                            }
                        })
                        .error(new ErrorPromise() {
                            @Override
                            public void onError(@NonNull Throwable error) {
                                // A failed login rejects the outer promise, whereas a failed join
                                // on an open socket resolves false.
                                solver.reject(error);
                            }
                        });
            }
        });
    }
}
