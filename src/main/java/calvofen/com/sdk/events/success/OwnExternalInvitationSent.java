/*
 * Success event holding an OwnExternalInvitationSentEvent payload in a field named offer; the
 * constructor routes it through setOffer, the single writer of that field, after setting the
 * message.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OwnExternalInvitationSentEvent;

public class OwnExternalInvitationSent extends SuccessEvent{

    private OwnExternalInvitationSentEvent offer;

    public OwnExternalInvitationSent(String message, OwnExternalInvitationSentEvent event) {
        setMessage(message);
        setOffer(event);
    }

    public OwnExternalInvitationSentEvent getOffer() {
        return offer;
    }

    public void setOffer(OwnExternalInvitationSentEvent offer) {
        this.offer = offer;
    }
}
