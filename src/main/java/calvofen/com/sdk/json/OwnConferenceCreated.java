/*
 * Reads the own-conference-created push, whose ids sit one level down inside conferenceInfos.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A conference of the user started (wire name "OwnConferenceCreatedEvent"):
 * {"conferenceInfos":{"conferenceId", "conferenceAlias"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OWN_CONFERENCE_CREATED)
public class OwnConferenceCreated extends Event {
    /**
     * Null when the frame lacks conferenceInfos, so check it before calling getConferenceId or
     * getConferenceAlias on it.
     */
    private ConferenceInfos conferenceInfos;

    /**
     * Which conference started.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConferenceInfos {
        /**
         * The class is static so Jackson can build it without an outer instance. A missing key
         * leaves either id null.
         */
        private String conferenceId;
        private String conferenceAlias;

        public String getConferenceId() {
            return conferenceId;
        }

        public String getConferenceAlias() {
            return conferenceAlias;
        }
    }

    public ConferenceInfos getConferenceInfos() {
        return conferenceInfos;
    }

    @Override
    public String getType() {
        return EventNames.OWN_CONFERENCE_CREATED;
    }
}
