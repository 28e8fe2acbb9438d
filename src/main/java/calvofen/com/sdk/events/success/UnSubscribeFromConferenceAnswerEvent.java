/*
 * Success event carrying a conference id from its constructor; no message is set here.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class UnSubscribeFromConferenceAnswerEvent extends SuccessEvent {

    private String conferenceId;

    public UnSubscribeFromConferenceAnswerEvent(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Overwrites conferenceId with the given string.
     */
    public void setSuccess(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
