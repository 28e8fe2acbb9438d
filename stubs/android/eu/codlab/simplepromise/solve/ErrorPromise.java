// STAND-IN for the simplepromise library (served by no registry): a chain's error handler.
package eu.codlab.simplepromise.solve;

import android.support.annotation.NonNull;

/**
 * Stand-in for the simplepromise library: receives the rejection of a chain.
 */
public interface ErrorPromise {
    void onError(@NonNull Throwable error);
}
