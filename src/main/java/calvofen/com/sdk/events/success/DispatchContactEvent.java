/*
 * Success event holding a list of DefaultContact; its Jackson annotations map a contacts property
 * onto the public field and skip unknown properties instead of failing the read.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultContact;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DispatchContactEvent extends SuccessEvent {

    @JsonProperty("contacts")
    public List<DefaultContact> contacts;

    // The list is kept by reference, so later changes the caller makes to it show through
    // getContacts.
    public DispatchContactEvent(List<DefaultContact> contacts)
    {
        this.contacts = contacts;
    }

    public List<DefaultContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<DefaultContact> contacts) {
        this.contacts = contacts;
    }
}
