/*
 * Success event carrying an OfferCreated payload and a message; the constructor stores the payload
 * through setOffer, and the accessor offer() returns it without a get prefix.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.json.OfferCreated;

public class OfferCreatedEvent extends SuccessEvent{

    private OfferCreated offer;

    public OfferCreatedEvent(String message, OfferCreated event) {
        setMessage(message);
        setOffer(event);
    }

    public OfferCreated offer() {
        return offer;
    }

    public void setOffer(OfferCreated offerCreated) {
        offer = offerCreated;
    }
}
