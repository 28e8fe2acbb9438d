/*
 * Checked throwable whose only content is a fixed message about not being in a conference.
 */
package calvofen.com.sdk.events.promises;

public class NotInConferenceException extends Throwable {

    public NotInConferenceException() {
        super("You are not in a conference");
    }
}
