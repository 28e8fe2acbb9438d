package calvofen.com.sdk.events;

/**
 * This event occurs when the audio route change
 */
public class AudioRouteChangeEvent {
    /**
     * Carries no data; receivers must read the new route from elsewhere.
     */
    public AudioRouteChangeEvent() {
    }
}
