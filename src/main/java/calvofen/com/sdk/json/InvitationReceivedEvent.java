package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import calvofen.com.sdk.models.impl.DefaultConference;

/**
 * The user was invited to a conference: {"conferenceId", "userId" (the inviter: the user who
 * raised the invitation), "conference":{"conferenceId", "conferenceAlias", "conferenceType"},
 * "inviter":{"userId", "externalId", "nickName", "externalAvatarUrl"}}, and optionally
 * "invitations", a list of inviters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.INVITATION_RECEIVED)
public class InvitationReceivedEvent extends Event {
    private String conferenceId;
    /**
     * The inviter's id, not the invited user's.
     */
    private String userId;
    private DefaultConference conference;
    private UserInviter inviter;
    /**
     * Null when the push has no "invitations" key.
     */
    private List<UserInviter> invitations;

    /**
     * Who sent an invitation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInviter {
        /**
         * Public fields are filled by Jackson directly; unknown keys in an inviter are ignored.
         */
        public String userId;
        public String externalId;
        public String nickName;
        public String externalAvatarUrl;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public DefaultConference getConference() {
        return conference;
    }

    /**
     * Null when the push has no "inviter" object.
     */
    public UserInviter getInviter() {
        return inviter;
    }

    /**
     * Returns the field itself or null, so callers must check before iterating.
     */
    public List<UserInviter> getInvitations() {
        return invitations;
    }

    @Override
    public String getType() {
        return EventNames.INVITATION_RECEIVED;
    }
}
