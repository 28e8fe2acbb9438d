/*
 * Connection-state machine: next maps the current state and two flags to the following state, or
 * returns null when no transition applies. Each case checks disconnected first, then fluctuates.
 * For example, CONNECTED with fluctuates gives FLUCTUATES, and FLUCTUATES then gives CONNECTED
 * once both flags are false.
 */
package calvofen.com.sdk.core.services.localstats;

import android.support.annotation.Nullable;

public enum LocalStatsUserTypes {
    DEFAULT,
    CONNECTING,
    CONNECTED,
    FLUCTUATES,
    DISCONNECTED;

    @Nullable
    public LocalStatsUserTypes next(boolean disconnected, boolean fluctuates) {
        switch(this) {
            case CONNECTING:
            case FLUCTUATES:
                if(disconnected) {
                    return DISCONNECTED;
                } else if(fluctuates) {
                    // A link that keeps fluctuating produces no transition from CONNECTING or
                    // FLUCTUATES.
                    return null;
                } else {
                    return CONNECTED;
                }

            case CONNECTED:
                if(disconnected) {
                    return DISCONNECTED;
                } else if(fluctuates) {
                    return FLUCTUATES;
                } else {
                    return null;
                }

            case DISCONNECTED:
                if(disconnected) {
                    return null;
                } else if(fluctuates) {
                    // A fluctuating recovery from DISCONNECTED goes through CONNECTING rather than
                    // straight to FLUCTUATES.
                    return CONNECTING;
                } else {
                    return CONNECTED;
                }

            case DEFAULT:
            default:
                if(disconnected) {
                    return DISCONNECTED;
                } else if(fluctuates) {
                    return CONNECTING;
                } else {
                    return null;
                }
        }
    }
}
