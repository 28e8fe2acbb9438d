/*
 * Holds a list of contact ids and a list of contact mails, both set by the constructor and
 * replaceable through setters. The lists are kept by reference, so changes the caller makes
 * afterwards show through.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Ignoring unknown properties lets JSON that carries extra fields still bind to the two list
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddContactMeetingEvent {
    private List<String> contactIds;
    private List<String> contactMails;

    public AddContactMeetingEvent(List<String> contactIds, List<String> contactMails) {
        this.contactIds = contactIds;
        this.contactMails = contactMails;
    }


    public List<String> getContactIds() {
        return contactIds;
    }

    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }

    public List<String> getContactMails() {
        return contactMails;
    }

    public void setContactMails(List<String> contactMails) {
        this.contactMails = contactMails;
    }
}
