/*
 * Success event reporting whether a file deletion succeeded, with an optional error message handed
 * to the superclass.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class DeleteFileAnswerEvent extends SuccessEvent {

    private boolean success;

    /**
     * Defaults to a failed result.
     */
    public DeleteFileAnswerEvent() {
        success = false;
    }

    public DeleteFileAnswerEvent(boolean isSucessful) {
        this.success = isSucessful;
    }

    public DeleteFileAnswerEvent(boolean isSucessful, String error) {
        // The error text becomes the inherited message.
        super(error);

        this.success = isSucessful;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
