package calvofen.com.sdk.events.success;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * The status of a conference, as the status call answers it: {"conferenceId", "conferenceAlias",
 * "type", "conferenceUsers":[participant…]}, the participants then the invited users (RESERVED).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetConferenceStatusEvent extends SuccessEvent {
    private String conferenceId;
    private String conferenceAlias;
    private String type;
    /**
     * Starts empty so getConferenceUsers returns non-null when the answer has no "conferenceUsers"
     * key.
     */
    private List<DefaultConferenceUser> conferenceUsers = new ArrayList<>();

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show in this event. Order
     * follows the answer: participants first, then invited users.
     */
    @NonNull
    public List<DefaultConferenceUser> getConferenceUsers() {
        return conferenceUsers;
    }
}
