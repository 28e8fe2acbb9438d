/*
 * Reads an offer push into fields that have no setters and skips any keys outside this set. The
 * nested description and candidates are bound to OfferDescription and OfferCandidate, and getType
 * shares its constant with @JsonTypeName.
 */
package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import calvofen.com.sdk.models.OfferCandidate;
import calvofen.com.sdk.models.OfferDescription;

/**
 * The server's offer for the peer connection named by userId: {"conferenceId", "userId",
 * "externalId", "name", "avatarUrl", "device", "description":{"type", "sdp"},
 * "candidates":[{"mid", "mline_index", "sdp"}…], "master"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.OFFER_CREATED)
public class OfferCreated extends Event {
    private String conferenceId;
    private String userId;
    private String externalId;
    private String name;
    private String avatarUrl;
    private String device;
    /**
     * Null when the frame has no description key.
     */
    private OfferDescription description;
    /**
     * This list has no default, so it is null, not empty, when the frame leaves candidates out;
     * callers must check it before iterating.
     */
    private List<OfferCandidate> candidates;
    /**
     * This is a primitive, so a frame without master reads as false. Jackson binds it through
     * isMaster.
     */
    private boolean master;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDevice() {
        return device;
    }

    public OfferDescription getDescription() {
        return description;
    }

    public List<OfferCandidate> getCandidates() {
        return candidates;
    }

    public boolean isMaster() {
        return master;
    }

    @Override
    public String getType() {
        return EventNames.OFFER_CREATED;
    }
}
