package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * This class represent the new login required error.
 *
 * @see ErrorEvent
 */
public class NewLoginRequiredEvent extends ErrorEvent {
    /**
     * Create an event with a error description
     *
     * @param message a error description
     */
    public NewLoginRequiredEvent(String message) {
        // Listeners should treat this as a signal that the session must log in again.
        super(message);
    }

}
