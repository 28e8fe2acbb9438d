package calvofen.com.sdk.events;

/**
 * This class represent the basic SDK success. When an action occur without error, then
 * a success event is fired. The event can take a success description parameter
 *
 * @see BaseEvent
 */
public class SuccessEvent extends BaseEvent {

    /**
     * Create a success event without description
     */
    public SuccessEvent() {
    }


    /**
     * Create a success event with a success description
     *
     * @param message a success description
     */
    public SuccessEvent(String message) {
        // Same handling as the no-argument form apart from the stored message.
        super(message);
    }
}
