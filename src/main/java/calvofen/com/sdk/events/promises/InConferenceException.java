/*
 * Checked throwable whose only content is a fixed message about being in a conference.
 */
package calvofen.com.sdk.events.promises;

public class InConferenceException extends Throwable {

    public InConferenceException() {
        super("You are in a conference");
    }
}
