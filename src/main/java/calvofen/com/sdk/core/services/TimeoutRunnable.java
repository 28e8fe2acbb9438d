/*
 * A Runnable that, when it runs uncanceled, marks itself triggered, logs, posts a
 * ConferenceTimeoutUserJoinedEvent carrying the timeout and asks the conference service to leave.
 * The leave outcome or error is only logged. The timeout value is reported but not waited on; the
 * delay comes from whoever schedules the runnable. Cancellation is a flag read only at the start
 * of run, so it must be set before the run begins to stop it.
 */
package calvofen.com.sdk.core.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.Solver;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.events.ConferenceTimeoutUserJoinedEvent;
import calvofen.com.sdk.utils.Twig;

/**
 * The leave timer: when nobody came before the timeout, it tells so and leaves the conference.
 */
public class TimeoutRunnable implements Runnable {
    @NonNull
    private final AbstractConferenceSdkService mService;
    @NonNull
    private final Twig mTwig;
    @NonNull
    private final EventBus mEventBus;
    private final long mTimeout;
    /**
     * Once canceled, isTriggered answers false even after a run, and any later run returns at
     * once.
     */
    private boolean mCanceled;
    private boolean mTriggered;

    public TimeoutRunnable(@NonNull AbstractConferenceSdkService service, @NonNull Twig twig,
                           @NonNull EventBus eventBus, long timeout) {
        mService = service;
        mTwig = twig;
        mEventBus = eventBus;
        mTimeout = timeout;
    }

    public void setCanceled(boolean canceled) {
        mCanceled = canceled;
    }

    /**
     * @return true once it ran, until it is canceled (a later join or the media closing)
     */
    public boolean isTriggered() {
        return mTriggered && !mCanceled;
    }

    @Override
    public void run() {
        // A canceled runnable posts no event and does not call leave.
        if (mCanceled) return;

        mTriggered = true;
        mTwig.i("Nobody joined before the timeout of " + mTimeout + " ms, leaving");
        mEventBus.post(new ConferenceTimeoutUserJoinedEvent(mTimeout));

        // The leave outcome is only logged: success prints the Boolean result, and a failure
        // passes the throwable to the logger.
        mService.leave().then(new PromiseExec<Boolean, Object>() {
            @Override
            public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                mTwig.i("Left after the timeout: " + result);
            }
        }).error(new ErrorPromise() {
            @Override
            public void onError(@NonNull Throwable error) {
                mTwig.e(error);
            }
        });
    }
}
