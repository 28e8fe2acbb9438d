// STAND-IN for the simplepromise library (served by no registry): the promise itself.
package eu.codlab.simplepromise;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

/**
 * Stand-in for the simplepromise library, which no registry serves. A promise runs its solver
 * once, the first time then or error is called on it (or when a solver resolves with it). The
 * outcome is kept, so handlers attached later still get it; a rejection skips the then steps and
 * reaches the next error handler. Handlers run on the thread that settles the promise.
 */
public class Promise<T> {

    private interface Listener<T> {
        void onResolved(@Nullable T result);

        void onRejected(@NonNull Throwable error);
    }

    @Nullable
    private PromiseSolver<T> mPromiseSolver;
    private boolean mStarted;
    private boolean mSettled;
    private T mResult;
    private boolean mRejected;
    private Throwable mError;
    private final List<Listener<T>> mListeners = new ArrayList<>();

    public Promise(@NonNull PromiseSolver<T> solver) {
        mPromiseSolver = solver;
    }

    private Promise() {
        mStarted = true;
    }

    @NonNull
    public <R> Promise<R> then(@NonNull final PromiseExec<T, R> exec) {
        final Promise<R> next = new Promise<>();
        addListener(new Listener<T>() {
            @Override
            public void onResolved(@Nullable T result) {
                try {
                    exec.onCall(result, next.createSolver());
                } catch (Throwable error) {
                    next.settle(false, null, error);
                }
            }

            @Override
            public void onRejected(@NonNull Throwable error) {
                next.settle(false, null, error);
            }
        });
        return next;
    }

    public void error(@NonNull final ErrorPromise errorPromise) {
        addListener(new Listener<T>() {
            @Override
            public void onResolved(@Nullable T result) {
            }

            @Override
            public void onRejected(@NonNull Throwable error) {
                errorPromise.onError(error);
            }
        });
    }

    private void addListener(@NonNull Listener<T> listener) {
        boolean settled;
        synchronized (this) {
            settled = mSettled;
            if (!settled) mListeners.add(listener);
        }

        if (settled) {
            notify(listener);
        }
        start();
    }

    private void start() {
        PromiseSolver<T> solver;
        synchronized (this) {
            if (mStarted) return;
            mStarted = true;
            solver = mPromiseSolver;
            mPromiseSolver = null;
        }

        Solver<T> promiseSolver = createSolver();
        try {
            solver.onCall(promiseSolver);
        } catch (Throwable error) {
            promiseSolver.reject(error);
        }
    }

    @NonNull
    private Solver<T> createSolver() {
        return new Solver<T>() {
            @Override
            public void resolve(@Nullable T result) {
                settle(true, result, null);
            }

            @Override
            public void resolve(@NonNull Promise<T> promise) {
                promise.addListener(new Listener<T>() {
                    @Override
                    public void onResolved(@Nullable T result) {
                        settle(true, result, null);
                    }

                    @Override
                    public void onRejected(@NonNull Throwable error) {
                        settle(false, null, error);
                    }
                });
            }

            @Override
            public void reject(@NonNull Throwable error) {
                settle(false, null, error);
            }
        };
    }

    private void settle(boolean resolved, @Nullable T result, @Nullable Throwable error) {
        List<Listener<T>> listeners;
        synchronized (this) {
            if (mSettled) return;
            mSettled = true;
            mResult = result;
            mRejected = !resolved;
            mError = error;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }

        for (Listener<T> listener : listeners) {
            notify(listener);
        }
    }

    private void notify(@NonNull Listener<T> listener) {
        if (!mRejected) {
            listener.onResolved(mResult);
        } else {
            listener.onRejected(mError);
        }
    }
}
