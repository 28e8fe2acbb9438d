/*
 * Plain holder, outside the SuccessEvent hierarchy, for three lists of DefaultFile that Jackson
 * maps from snake_case properties: my_user_files to userFiles, contact_user_files to
 * contactUserFiles and meeting_files to meetingFiles.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultFile;

/**
 * Has no ignoreUnknown setting, so a read with any other property fails under Jackson's default
 * unless the mapper is configured otherwise.
 */
public class GetFilesSuccessEvent {

    @JsonProperty("my_user_files")
    List<DefaultFile> userFiles;

    @JsonProperty("contact_user_files")
    List<DefaultFile> contactUserFiles;

    @JsonProperty("meeting_files")
    List<DefaultFile> meetingFiles;

    public List<DefaultFile> getUserFiles() {
        return userFiles;
    }

    public void setUserFiles(List<DefaultFile> userFiles) {
        this.userFiles = userFiles;
    }

    public List<DefaultFile> getContactUserFiles() {
        return contactUserFiles;
    }

    public void setContactUserFiles(List<DefaultFile> contactUserFiles) {
        this.contactUserFiles = contactUserFiles;
    }

    public List<DefaultFile> getMeetingFiles() {
        return meetingFiles;
    }

    public void setMeetingFiles(List<DefaultFile> meetingFiles) {
        this.meetingFiles = meetingFiles;
    }
}
