package calvofen.com.sdk.events;

/**
 * This class provide the basic error that can occur during the SDK operation. Each error event can
 * be listen accordingly and then can provide an error description.
 *
 * @see BaseEvent
 */
public class ErrorEvent extends BaseEvent{
    /**
     * Create an error event with the corresponding error description
     *
     * @param message a error description
     */
    public ErrorEvent(String message) {
        // The message is stored by BaseEvent; it is passed as given, including null.
        super(message);
    }

}
