// STAND-IN for the simplepromise library (served by no registry): a promise's work.
package eu.codlab.simplepromise.solve;

import android.support.annotation.NonNull;

/**
 * Stand-in for the simplepromise library: the work a promise runs, once, when it is first used.
 */
public interface PromiseSolver<T> {
    void onCall(@NonNull Solver<T> solver);
}
