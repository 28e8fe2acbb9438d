/*
 * Event subtype for the ContactsAddedEvent type name. It holds a list of DefaultContact objects
 * and an external network string, and getType repeats that same name.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultContact;

/**
 * Unlike BadgeUpdatedEvent, this class has no ignoreUnknown. Under Jackson's default, an
 * unrecognized property in the payload therefore makes deserialization fail unless the
 * ObjectMapper is configured otherwise.
 */
@JsonTypeName("ContactsAddedEvent")
public class ContactAdded extends Event {
    private List<DefaultContact> contacts;
    private String externalNetwork;

    public List<DefaultContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<DefaultContact> contacts) {
        this.contacts = contacts;
    }

    public String getExternalNetwork() {
        return externalNetwork;
    }

    public void setExternalNetwork(String externalNetwork) {
        this.externalNetwork = externalNetwork;
    }

    @Override
    public String getType() {
        return "ContactsAddedEvent";
    }
}
