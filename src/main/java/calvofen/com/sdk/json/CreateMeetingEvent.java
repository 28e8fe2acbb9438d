/*
 * Holds a user id, lists of contact ids and contact mails, and a keepHistory flag. Like
 * CreateConferenceEvent, it stands outside the Event hierarchy, and each field is set by its
 * single constructor and replaceable through setters.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CreateMeetingEvent {
    private String userId;
    private List<String> contactIds;
    private List<String> contactMails;
    private boolean keepHistory;

    public CreateMeetingEvent(String userId, List<String> contactIds, List<String> contactMails, boolean keepHistory){
        this.userId = userId;
        this.contactIds = contactIds;
        this.contactMails = contactMails;
        this.keepHistory = keepHistory;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isKeepHistory() {
        return keepHistory;
    }

    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
    }
}
