/*
 * Maps the renegotiation-ended frame onto three fields that have no setters, so their values
 * arrive only through JSON reading. @JsonTypeName and getType share one constant and must stay
 * equal.
 */
package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

import calvofen.com.sdk.json.Event;
import calvofen.com.sdk.json.EventNames;

/**
 * A renegotiation of a conference's peer connection ended (wire name "RenegociationEnded"):
 * {"conferenceId", "offerSent", "answerReceived"}, both flags booleans.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.RENEGOCIATION_ENDED)
public class RenegociationEndedEvent extends Event {
    private String conferenceId;
    /**
     * These are primitive booleans, so a frame missing offerSent or answerReceived reads as false,
     * not null.
     */
    private boolean offerSent;
    private boolean answerReceived;

    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * It is named getOfferSent rather than isOfferSent, and Jackson still maps it to the offerSent
     * key.
     */
    public boolean getOfferSent() {
        return offerSent;
    }

    public boolean getAnswerReceived() {
        return answerReceived;
    }

    @Override
    public String getType() {
        return EventNames.RENEGOCIATION_ENDED;
    }
}
