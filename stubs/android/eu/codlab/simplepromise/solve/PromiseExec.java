// STAND-IN for the simplepromise library (served by no registry): a then step.
package eu.codlab.simplepromise.solve;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Stand-in for the simplepromise library: a step run with the result of the previous promise; it
 * settles the next promise through the solver it is given.
 */
public interface PromiseExec<T, R> {
    void onCall(@Nullable T result, @NonNull Solver<R> solver);
}
