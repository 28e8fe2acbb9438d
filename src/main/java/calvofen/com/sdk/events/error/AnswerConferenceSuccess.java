/*
 * ErrorEvent subclass that passes its message straight to ErrorEvent.
 */
package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

public class AnswerConferenceSuccess extends ErrorEvent {


    public AnswerConferenceSuccess(String message) {
        super(message);
    }
}
