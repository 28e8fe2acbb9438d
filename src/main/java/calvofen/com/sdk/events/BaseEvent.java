package calvofen.com.sdk.events;

/**
 * The base of the SDK's events: an optional description of what happened.
 */
public class BaseEvent {
    /**
     * Null after the no-argument constructor until setMessage is called.
     */
    private String message;

    public BaseEvent() {
    }

    public BaseEvent(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
