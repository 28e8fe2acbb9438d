/*
 * Carries a meeting id, guest ids, guest mails and a user message, all set by one constructor and
 * replaceable through setters. It does not extend Event, so it has no type property and sits
 * outside Event's polymorphic name mapping.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateConferenceEvent {
    private String meetingId;
    private List<String> guestIds;
    private List<String> guestMails;
    private String userMessage;

    public CreateConferenceEvent( String meetingId, List<String> guestIds, List<String> guestMails,
                                 String userMessage){
        this.meetingId = meetingId;
        this.guestIds = guestIds;
        this.guestMails = guestMails;
        this.userMessage = userMessage;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public List<String> getGuestIds() {
        return guestIds;
    }

    public void setGuestIds(List<String> guestIds) {
        this.guestIds = guestIds;
    }

    public List<String> getGuestMails() {
        return guestMails;
    }

    public void setGuestMails(List<String> guestMails) {
        this.guestMails = guestMails;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
