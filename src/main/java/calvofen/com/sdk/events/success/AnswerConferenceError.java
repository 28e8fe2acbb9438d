/*
 * Success event that holds only a message, set through the inherited setMessage.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class AnswerConferenceError extends SuccessEvent {

    public AnswerConferenceError(String message) {
        setMessage(message);
    }
}
