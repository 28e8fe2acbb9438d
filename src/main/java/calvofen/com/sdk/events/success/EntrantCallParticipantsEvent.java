/*
 * Success event holding a list of DefaultInvitation, set in the constructor.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultInvitation;

public class EntrantCallParticipantsEvent extends SuccessEvent{
    private List<DefaultInvitation> invitations;

    public EntrantCallParticipantsEvent(List<DefaultInvitation> users)
    {
        this.invitations = users;
    }

    /**
     * These accessors are named for users but read and write the invitations field, so getUsers
     * returns the list given to the constructor or setUsers.
     */
    public List<DefaultInvitation> getUsers()
    {
        return invitations;
    }

    public void setUsers(List<DefaultInvitation> users)
    {
        this.invitations = users;
    }
}
