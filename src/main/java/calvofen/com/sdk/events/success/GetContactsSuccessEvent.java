/*
 * Success event holding a list of DefaultUserProfile read from a contacts property. Only the
 * implicit default constructor exists, so Jackson can create the object and fill the public field,
 * and unknown properties are skipped instead of failing the read.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultUserProfile;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetContactsSuccessEvent extends SuccessEvent {

    @JsonProperty("contacts")
    public List<DefaultUserProfile> contacts;

    public List<DefaultUserProfile> getContacts() {
        return contacts;
    }

    public void setContacts(List<DefaultUserProfile> contacts) {
        this.contacts = contacts;
    }
}
