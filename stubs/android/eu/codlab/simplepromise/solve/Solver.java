// STAND-IN for the simplepromise library (served by no registry): settles one promise.
package eu.codlab.simplepromise.solve;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;

/**
 * Stand-in for the simplepromise library (not served by any registry): settles one promise.
 * Only the first call to resolve or reject counts.
 */
public interface Solver<T> {
    void resolve(@Nullable T result);

    /**
     * Adopts the outcome of the given promise, starting it if it has not run yet.
     */
    void resolve(@NonNull Promise<T> promise);

    void reject(@NonNull Throwable error);
}
