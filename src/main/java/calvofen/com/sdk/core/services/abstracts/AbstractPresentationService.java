/*
 * Wraps presentation HTTP calls so they only run while a conference is active, and ties their
 * completion to events that arrive later. internalCall turns a Retrofit call into a promise that
 * fails outside a conference or on a non-2xx status. Once that HTTP step succeeds,
 * consumeInternalCall parks the caller's solver, either keyed by an id or in a plain list. A later
 * event handler calls the matching tryUnlock with the event's object, so the caller's promise
 * completes on the event rather than on the HTTP reply.
 */
package calvofen.com.sdk.core.services.abstracts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calvofen.com.sdk.core.AbstractCalvofenService;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.services.holder.ServiceProviderHolder;

public abstract class AbstractPresentationService<KLASS> extends AbstractCalvofenService<KLASS> {

    /**
     * Same instance handed to the superclass, kept so subclasses can reach the SDK and its
     * conference state.
     */
    private final CalvofenSdkTemplate mInstance;

    protected AbstractPresentationService(@NonNull CalvofenSdkTemplate instance, @Nullable Class<KLASS> service_klass) {
        super(instance, service_klass);
        mInstance = instance;
    }

    protected AbstractPresentationService(@NonNull CalvofenSdkTemplate instance, @NonNull ServiceProviderHolder<KLASS> holder) {
        super(instance, holder);

        mInstance = instance;
    }

    /**
     * Asks the conference service on every call; internalCall treats a null result as not being in
     * a conference.
     */
    protected String getConferenceId() {
        return mInstance.getConferenceService().getConferenceId();
    }

    protected CalvofenSdkTemplate getCalvofenSdkInstance() {
        return mInstance;
    }

    //an internal call cannot be done without being in a conference
    protected Promise<Response<ResponseBody>> internalCall(final Call<ResponseBody> observable_caller) {
        return new Promise<>(new PromiseSolver<Response<ResponseBody>>() {
            @Override
            public void onCall(@NonNull final Solver<Response<ResponseBody>> solver) {
                // Checked when the promise runs, not when internalCall is invoked, so the
                // conference state at execution time decides.
                String conference_id = mInstance.getConferenceService().getConferenceId();
                if (null == conference_id) {
                    solver.reject(new IllegalStateException("Not in conference"));
                } else {
                    observable_caller.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only 200 to 299 count as success: 204 resolves, while 199 or 300
                            // rejects with an IllegalStateException.
                            if (response.code() < 200 || response.code() >= 300)
                                try {
                                    throw new IllegalStateException("Exception while managing presentation, invalid state ?");
                                } catch (IllegalStateException exception) {
                                    solver.reject(exception);
                                }
                            else {
                                solver.resolve(response);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network or conversion failures reported by Retrofit reject with the
                            // original throwable.
                            solver.reject(t);
                        }
                    });
                }
            }
        });
    }


    /**
     * The HTTP response value is ignored, since success only means the request was accepted. The
     * solver is then stored under key until tryUnlock with the same key resolves it. Storing a
     * second solver under a key already present replaces the first.
     */
    protected <PROMISE_RETURN_TYPE, EVENT_TYPE> void consumeInternalCall(final Solver<EVENT_TYPE> solver, final String key, final HashMap<String, Solver<EVENT_TYPE>> list, Promise<PROMISE_RETURN_TYPE> promise) {
        promise.then(new PromiseExec<PROMISE_RETURN_TYPE, EVENT_TYPE>() {
            @Override
            public void onCall(@Nullable PROMISE_RETURN_TYPE responseBodyResponse, @NonNull Solver<EVENT_TYPE> internal_solver) {
                //we put the ID in the list, so we should wait to get the event on it to complete the promise
                list.put(key, solver);
            }
        }).error(new ErrorPromise() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                //an error has occurred, this is linked to the observable (http?), so let's directly reject the promise
                solver.reject(throwable);
            }
        });
    }

    /**
     * List variant for events that carry no id: every solver added here is resolved together by
     * the list form of tryUnlock.
     */
    protected <PROMISE_RETURN_TYPE, EVENT_TYPE> void consumeInternalCall(final Solver<EVENT_TYPE> solver, final List<Solver<EVENT_TYPE>> list, Promise<PROMISE_RETURN_TYPE> promise) {
        promise.then(new PromiseExec<PROMISE_RETURN_TYPE, EVENT_TYPE>() {
            @Override
            public void onCall(@Nullable PROMISE_RETURN_TYPE responseBodyResponse, @NonNull Solver<EVENT_TYPE> internal_solver) {
                //we put the solver in the list, so we should wait to get the event to complete the promise
                list.add(solver);
            }
        }).error(new ErrorPromise() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                //an error has occurred, this is linked to the observable (http?), so let's directly reject the promise
                solver.reject(throwable);
            }
        });
    }

    /**
     * Resolves and removes the solver waiting on fileId. An unknown id, or one whose HTTP step
     * failed and was never stored, leaves the map unchanged.
     */
    protected <PRESENTATION> void tryUnlock(String fileId, PRESENTATION object, HashMap<String, Solver<PRESENTATION>> maps) {
        Solver<PRESENTATION> solver = maps.get(fileId);

        if (null != solver) {
            solver.resolve(object);

            if (maps.containsKey(fileId)) {
                maps.remove(fileId);
            }
        }
    }

    /**
     * Every non-null solver receives the same object, then the list is emptied so each one is
     * resolved only once; an empty list does nothing.
     */
    protected <PRESENTATION> void tryUnlock(PRESENTATION object, List<Solver<PRESENTATION>> list) {
        for (Solver<PRESENTATION> solver : list) {
            if (null != solver) {
                solver.resolve(object);
            }
        }
        list.clear();
    }
}
