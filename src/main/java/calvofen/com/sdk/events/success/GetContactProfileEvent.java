/*
 * Holder for one DefaultContact, which Jackson maps to and from the profiles property.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonProperty;

import calvofen.com.sdk.models.impl.DefaultContact;

public class GetContactProfileEvent {

    @JsonProperty("profiles")
    DefaultContact users;

    public GetContactProfileEvent(DefaultContact users)
    {
        // With no superclass declared, this runs Object's constructor and adds nothing.
        super();

        this.users = users;
    }

    public DefaultContact getUsers() {
        return users;
    }

    public void setUsers(DefaultContact users) {
        this.users = users;
    }
}
