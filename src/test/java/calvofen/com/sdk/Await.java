package calvofen.com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.Solver;

/**
 * Waits for asynchronous SDK work under Robolectric, whose main looper is paused: it runs the
 * main looper's posted work while it waits.
 */
public final class Await {
    /**
     * 15 s for any wait. Past it, until fails the test with an AssertionError.
     */
    private static final long TIMEOUT_MS = 15000;

    public interface Condition {
        boolean done();
    }

    private Await() {
    }

    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.done()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Polls in 20 ms slices and runs posted main-looper work in each, so callbacks
            // delivered on the main thread can complete.
            idle(20);
        }
    }

    /**
     * Runs the main looper's work for the given time.
     */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // do-while runs the looper at least once, even when ms is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets background HTTP and socket threads make progress between
                // looper runs.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * @return the value the promise resolves; throws when it rejects
     */
    public static <T> T result(Promise<T> promise) {
        // outcome[0] holds the value and outcome[1] the error. Arrays let the anonymous callbacks
        // write to them.
        final Object[] outcome = new Object[2];
        final boolean[] settled = {false};
        promise.then(new PromiseExec<T, Object>() {
            @Override
            public void onCall(T result, Solver<Object> solver) {
                outcome[0] = result;
                settled[0] = true;
            }
        }).error(new ErrorPromise() {
            @Override
            public void onError(Throwable error) {
                outcome[1] = error;
                settled[0] = true;
            }
        });
        until(new Condition() {
            @Override
            public boolean done() {
                return settled[0];
            }
        });
        // A rejection is rethrown with the error as its cause, and error() relies on this.
        if (null != outcome[1]) throw new AssertionError("rejected", (Throwable) outcome[1]);
        @SuppressWarnings("unchecked") T value = (T) outcome[0];
        return value;
    }

    /**
     * @return the error the promise rejects with; fails when it resolves
     */
    public static Throwable error(Promise<?> promise) {
        try {
            result(promise);
        } catch (AssertionError expected) {
            // An AssertionError without a cause is a timeout, not a rejection, so it is rethrown.
            if (null != expected.getCause()) return expected.getCause();
            throw expected;
        }
        throw new AssertionError("resolved");
    }
}
