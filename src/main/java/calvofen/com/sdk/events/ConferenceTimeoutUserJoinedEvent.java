/*
 * Event carrying a timeout; the no-argument constructor leaves it at zero, which getCurrentTimeout
 * then returns.
 */
package calvofen.com.sdk.events;

public class ConferenceTimeoutUserJoinedEvent {
    private long mTimeout;

    public ConferenceTimeoutUserJoinedEvent() {
    }

    public ConferenceTimeoutUserJoinedEvent(long timeout) {
        mTimeout = timeout;
    }

    public long getCurrentTimeout() {
        return mTimeout;
    }
}
