/*
 * Defines a Boolean-typed promise-producing operation bound to a parent conference service, which
 * its constructor hands to the AbstractPromiseable base.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;

import eu.codlab.simplepromise.Promise;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;

public class StartVideo extends AbstractPromiseable<Boolean> {
    /**
     * Protected, so only this package or subclasses can create instances with a parent.
     */
    protected StartVideo(@NonNull AbstractConferenceSdkService parent) {
        super(parent);
    }

    @Override
    public Promise<Boolean> createPromise() {
        return null;
    }
}
